/*
 * Describes one video card as received from the server and as stored in the video tables: the
 * video id, title and owner, its publish and show states, three thumbnail URLs, two video URLs,
 * size and duration, counts of favorites, plays, shares, collections and comments, a description,
 * coordinates and a topic id. Fields the server leaves out keep their Java defaults, which are 0
 * for numbers and null for strings. Several fields have setters but no getter, so the stored value
 * cannot be read back through this class: smallThumbUrl, duration, fileWidth, fileHeight,
 * playCount, shareCount, collectCount, longitude and latitude.
 */
package com.dordeno.camdy.model;

/**
 * A video card, as the server sends it (Gson fills the fields by these names) and as the video
 * tables store it. Times are server values kept as text; counts are plain numbers.
 */
public class VideoInfo {
    /**
     * Numeric id, unlike topicId, which is kept as text.
     */
    private long id;
    private String title;
    /**
     * Stored exactly as the server sends it; nothing here parses it into a time.
     */
    private String publishTime;
    /**
     * publishState and showState are int codes with no meaning fixed in this class, and both are 0
     * when missing.
     */
    private int publishState;
    private int showState;
    private String thumbUrl;
    /**
     * Three thumbnail sizes; only the full and medium ones can be read back.
     */
    private String smallThumbUrl;
    private String mediumThumbUrl;
    private int duration;
    private int fileWidth;
    private int fileHeight;
    /**
     * url and fileUrl are separate strings and are never derived from each other here.
     */
    private String url;
    private String fileUrl;
    /**
     * All five counts are ints that start at 0, and only the favorite and comment counts have
     * getters.
     */
    private int favoriteCount;
    private int playCount;
    private int shareCount;
    private int collectCount;
    private int commentCount;
    private String description;
    /**
     * Longitude and latitude stay text and are not validated or converted.
     */
    private String longitude;
    private String latitude;
    private long userId;
    /**
     * A string rather than a number, and null when the server sends no topic.
     */
    private String topicId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public int getShowState() {
        return showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        this.smallThumbUrl = smallThumbUrl;
    }

    public String getMediumThumbUrl() {
        return mediumThumbUrl;
    }

    public void setMediumThumbUrl(String mediumThumbUrl) {
        this.mediumThumbUrl = mediumThumbUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileWidth(int fileWidth) {
        this.fileWidth = fileWidth;
    }

    public void setFileHeight(int fileHeight) {
        this.fileHeight = fileHeight;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
