/*
 * Holds one official message: the sender (id, avatar, name), a title, content and detail text, a
 * publish time, the integer codes format, kind and state, and a language tag. Getters exist only
 * for id, avatar, title and publish time; the remaining fields can be set but are not read through
 * this class.
 */
package com.dordeno.camdy.data.friend;

/**
 * One official message from friend.officialmsg.
 */
public class OfficialMsg {

    /**
     * The message's own id; userId below belongs to the sender whose avatar and name follow.
     */
    private long id;
    private long userId;
    private String userAvatar;
    private String userName;
    private String title;
    private String content;
    private String detail;
    /**
     * Kept as a plain number; this class neither converts nor checks it.
     */
    private long publishTime;
    /**
     * format, kind and state are bare int codes; their meanings are not defined here, and all
     * three stay 0 until set.
     */
    private int format;
    private int kind;
    private String language;
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setState(int state) {
        this.state = state;
    }
}
