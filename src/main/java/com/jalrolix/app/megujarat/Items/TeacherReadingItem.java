/*
 * Keeps seven strings for one entry: an image reference, a name, a video identifier, a view count,
 * a last-seen value, a video URL and a kit identifier. Unlike ReadingPracticeItem it has the kitId
 * field, and every accessor passes its value through unchanged.
 */
package com.jalrolix.app.megujarat.Items;

public class TeacherReadingItem {

    private String storyImgURL;
    private String storyName;
    private String videoID;
    private String views;
    private String lastSeen;
    private String videoURL;
    /**
     * Set as the last constructor argument; nothing in this class checks its value.
     */
    private String kitId;


    /**
     * The empty constructor sets nothing, so all seven fields stay null until the matching setters
     * are called.
     */
    public TeacherReadingItem() {
    }


    public TeacherReadingItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String videoURL, String kitId) {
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
