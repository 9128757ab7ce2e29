/*
 * Adds one more identifier and URL pair, rVideoId and rVideoURL, to the seven-field layout of
 * TeacherFocusItem, placed before kitId in the constructor. Like the other item classes, it keeps
 * only strings and leaves everything null after the empty constructor. Each field has a plain
 * getter and setter.
 */
package com.jalrolix.app.megujarat.Items;

public class TeacherNewFocusItem {


   private String storyImgURL;
   private String storyName;
   private String videoID;
   private String views;
   private String lastSeen;
   private String videoURL;
   private String rVideoId;
    private String rVideoURL;
    private String kitId;

    public TeacherNewFocusItem() {
    }


    /**
     * Takes nine String parameters, assigned in order, with the r pair in seventh and eighth
     * place. Putting an argument in the wrong slot silently stores it under the wrong field.
     */
    public TeacherNewFocusItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String videoURL, String rVideoId, String rVideoURL, String kitId) {
        this.storyImgURL = storyImgURL;
        this.storyName = storyName;
        this.videoID = videoID;
        this.views = views;
        this.lastSeen = lastSeen;
        this.videoURL = videoURL;
        this.rVideoId = rVideoId;
        this.rVideoURL = rVideoURL;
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

    /**
     * The accessors capitalise the prefix as RVideoId and RVideoURL, so code that resolves values
     * by accessor name must use these spellings rather than the field names.
     */
    public String getRVideoId() {
        return rVideoId;
    }

    public void setRVideoId(String rVideoId) {
        this.rVideoId = rVideoId;
    }

    public String getRVideoURL() {
        return rVideoURL;
    }

    public void setRVideoURL(String rVideoURL) {
        this.rVideoURL = rVideoURL;
    }

    public String getKitId() {
        return kitId;
    }

    public void setKitId(String kitId) {
        this.kitId = kitId;
    }
}
