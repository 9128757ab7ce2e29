/*
 * Holds seven strings for one entry: an image reference, a name, a video identifier, a view count,
 * a last-seen value, a video URL and a kit identifier. The empty constructor leaves all of them
 * null, and the seven-argument constructor assigns them in parameter order. Getters and setters
 * then read or replace each value with no checks.
 */
package com.jalrolix.app.megujarat.Items;

public class StoriesItem {
    private String storyImgURL;
    private String storyName;
    private String videoID;
    private String views;
    private String lastSeen;
    private String videoURL;
    /**
     * Spelled kitID here, matching RhymesItem and LearningKitItem, while the Teacher item classes
     * use kitId.
     */
    private String kitID;


    public StoriesItem() {
    }


    /**
     * The parameter order puts videoURL after lastSeen and kitID last, and every argument is a
     * String, so callers must match this order exactly.
     */
    public StoriesItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen,  String videoURL, String kitID) {
        this.storyImgURL = storyImgURL;
        this.storyName = storyName;
        this.videoID = videoID;
        this.views = views;
        this.lastSeen = lastSeen;
        this.videoURL = videoURL;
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

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getKitID() {
        return kitID;
    }

    public void setKitID(String kitID) {
        this.kitID = kitID;
    }
}
