/*
 * Carries eleven strings for one entry: the shared image, name, view count and last-seen fields, a
 * kit identifier, and three video identifier and URL pairs. One pair is plain and the other two
 * are named by the ta and usha prefixes. Each identifier sits beside its URL, so code reading one
 * variant must use the matching pair of accessors. Fields are set together by the constructor or
 * one at a time through setters, with no checks.
 */
package com.jalrolix.app.megujarat.Items;

public class RhymesItem {
    private String storyImgURL;
    private String storyName;
    private String videoID;
    private String views;
    private String lastSeen;
    private String taVideoId;
    private String ushaVideoId;
    private String videoURL;
    private String taVideoURL;
    private String ushaVideoURL;
    private String kitID;


    public RhymesItem() {
    }


    /**
     * All eleven parameters are Strings, so swapping two arguments compiles without error. The
     * order is image, name, id, views, last-seen, the ta and usha ids, then the three URLs, then
     * the kit ID.
     */
    public RhymesItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String taVideoId, String ushaVideoId, String videoURL, String taVideoURL, String ushaVideoURL, String kitID) {
        this.storyImgURL = storyImgURL;
        this.storyName = storyName;
        this.videoID = videoID;
        this.views = views;
        this.lastSeen = lastSeen;
        this.taVideoId = taVideoId;
        this.ushaVideoId = ushaVideoId;
        this.videoURL = videoURL;
        this.taVideoURL = taVideoURL;
        this.ushaVideoURL = ushaVideoURL;
        this.kitID = kitID;
    }

    public String getStoryImgURL() {
        return storyImgURL;
    }

    public void setStoryImgURL(String storyImgURL) {
        this.storyImgURL = storyImgURL;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    /**
     * The accessor names spell the prefix as TA in capitals while the field is taVideoId, so code
     * that finds this value by accessor name must use getTAVideoId and setTAVideoId.
     */
    public String getTAVideoId() {
        return taVideoId;
    }

    public void setTAVideoId(String taVideoId) {
        this.taVideoId = taVideoId;
    }

    public String getUshaVideoId() {
        return ushaVideoId;
    }

    public void setUshaVideoId(String ushaVideoId) {
        this.ushaVideoId = ushaVideoId;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getTAVideoURL() {
        return taVideoURL;
    }

    public void setTAVideoURL(String taVideoURL) {
        this.taVideoURL = taVideoURL;
    }

    public String getUshaVideoURL() {
        return ushaVideoURL;
    }

    public void setUshaVideoURL(String ushaVideoURL) {
        this.ushaVideoURL = ushaVideoURL;
    }

    public String getKitID() {
        return kitID;
    }

    public void setKitID(String kitID) {
        this.kitID = kitID;
    }
}
