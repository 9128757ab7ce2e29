/*
 * Holds the same seven string fields as ProjectVideosItem and TeacherFocusItem, in the same
 * constructor order: image reference, name, video identifier, view count, last-seen value, video
 * URL and kit identifier. Each getter returns the stored reference and each setter replaces it,
 * with no conversion or validation.
 */
package com.jalrolix.app.megujarat.Items;

public class TeacherActionItem {

    private String storyImgURL;
    private String storyName;
    private String videoID;
    /**
     * The view count is a String, not a number, so any arithmetic on it needs a parse first, and a
     * non-numeric value would fail at that parse.
     */
    private String views;
    private String lastSeen;
    private String videoURL;
    private String kitId;

    /**
     * Until setters run, an instance made this way has every field null, so code reading a freshly
     * built object must allow for null.
     */
    public TeacherActionItem() {
    }


    public TeacherActionItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String videoURL, String kitId) {
        this.storyImgURL = storyImgURL;
        this.storyName = storyName;
        this.videoID = videoID;
        this.views = views;
        this.lastSeen = lastSeen;
        this.videoURL = videoURL;
        this.kitId = kitId;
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

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getKitId() {
        return kitId;
    }

    public void setKitId(String kitId) {
        this.kitId = kitId;
    }
}
