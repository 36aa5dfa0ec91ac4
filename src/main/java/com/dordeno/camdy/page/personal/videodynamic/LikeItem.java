/*
 * Plain data holder for one like message with only getters and setters. Unlike DanmuItem it is not
 * Parcelable, so it cannot go into an Intent or Bundle as one.
 */
package com.dordeno.camdy.page.personal.videodynamic;

/**
 * One like message on the user's videos: who liked which video how many times, and when; the
 * description is the server's template filled with the name and count.
 */
public class LikeItem {

    private String id;
    private int count;
    private long createTime;
    private long publishId;
    private long userId;
    private int state;
    private String thumbUrl;
    private String userAvatar;
    private String userName;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The setter enforces no range, so any int is accepted.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    /**
     * Returned exactly as set; this class does no filling of its own.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
