/*
 * Holds one comment message and passes it between components as a Parcelable. writeToParcel writes
 * the ten fields in a fixed order, and the Parcel constructor reads them back in that same order;
 * CREATOR (a DanmuItemCreator) is the entry point for unparcelling. The two methods must keep the
 * same field order, so a new field has to be added at the same position in both.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment message on the user's videos (or a reply to the user): who wrote what on which
 * video, and when.
 */
public class DanmuItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new DanmuItemCreator();

    private String id;
    private long createTime;
    private long publishId;
    private long userId;
    private int state;
    private String thumbUrl;
    private String userAvatar;
    private String userName;
    private String msg;
    /** 0 a comment on the user's video, 1 a reply to the user. */
    private int type;

    /**
     * No-argument constructor for building an item field by field through the setters.
     */
    public DanmuItem() {
    }

    /**
     * Reads in the order of writeToParcel: a string, three longs, an int, four strings, then an
     * int.
     */
    DanmuItem(Parcel in) {
        id = in.readString();
        createTime = in.readLong();
        publishId = in.readLong();
        userId = in.readLong();
        state = in.readInt();
        thumbUrl = in.readString();
        userAvatar = in.readString();
        userName = in.readString();
        msg = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        // The contents carry no file descriptors, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(createTime);
        dest.writeLong(publishId);
        dest.writeLong(userId);
        dest.writeInt(state);
        dest.writeString(thumbUrl);
        dest.writeString(userAvatar);
        dest.writeString(userName);
        dest.writeString(msg);
        dest.writeInt(type);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPublishId() {
        return publishId;
    }

    public void setPublishId(long publishId) {
        this.publishId = publishId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * state can be set here but this class offers no getter for it.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
