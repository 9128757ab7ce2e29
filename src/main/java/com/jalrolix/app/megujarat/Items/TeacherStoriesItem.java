/*
 * Holds eleven strings for one entry: an image reference, a name, a view count, a last-seen value,
 * a kit identifier, and three video identifier and URL pairs. One pair is plain and the other two
 * sit under the cp and mi prefixes. The constructor takes the plain pair, then cp, then mi, each
 * with the id before the URL, and kitId last. No value is checked, converted or derived; every
 * getter returns what the constructor or the last setter stored.
 */
package com.jalrolix.app.megujarat.Items;

public class TeacherStoriesItem {
    private String storyImgURL;
    private String storyName;
    private String videoID;
    private String views;
    private String lastSeen;
    private String videoURL;
    /**
     * cpVideoId and cpVideoURL are stored separately, so changing one does not update the other,
     * and callers must keep the pair consistent.
     */
    private String cpVideoId;
    private String cpVideoURL;
    private String miVideoId;
    private String miVideoURL;
    private String kitId;


    /**
     * An instance built here has all eleven fields null until each setter is called.
     */
    public TeacherStoriesItem() {
    }


    /**
     * Because every parameter is a String, swapping, say, cpVideoURL and miVideoId still compiles
     * and stores each value under the wrong field.
     */
    public TeacherStoriesItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String videoURL, String cpVideoId, String cpVideoURL, String miVideoId, String miVideoURL, String kitId) {
        this.storyImgURL = storyImgURL;
        this.storyName = storyName;
        this.videoID = videoID;
        this.views = views;
        this.lastSeen = lastSeen;
        this.videoURL = videoURL;
        this.cpVideoId = cpVideoId;
        this.cpVideoURL = cpVideoURL;
        this.miVideoId = miVideoId;
        this.miVideoURL = miVideoURL;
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

    public String getCpVideoId() {
        return cpVideoId;
    }

    public void setCpVideoId(String cpVideoId) {
        this.cpVideoId = cpVideoId;
    }

    public String getCpVideoURL() {
        return cpVideoURL;
    }

    public void setCpVideoURL(String cpVideoURL) {
        this.cpVideoURL = cpVideoURL;
    }

    public String getMiVideoId() {
        return miVideoId;
    }

    public void setMiVideoId(String miVideoId) {
        this.miVideoId = miVideoId;
    }

    public String getMiVideoURL() {
        return miVideoURL;
    }

    public void setMiVideoURL(String miVideoURL) {
        this.miVideoURL = miVideoURL;
    }

    public String getKitId() {
        return kitId;
    }

    public void setKitId(String kitId) {
        this.kitId = kitId;
    }
}
