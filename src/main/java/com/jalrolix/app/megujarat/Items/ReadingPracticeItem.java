/*
 * Holds six strings for one reading entry: an image reference, a name, a video identifier, a view
 * count, a last-seen value and a video URL. Unlike most of its sibling item classes, it has no kit
 * identifier. It can be filled all at once by the constructor, or field by field after the empty
 * constructor.
 */
package com.jalrolix.app.megujarat.Items;

public class ReadingPracticeItem {

    private String storyImgURL;
    private String storyName;
    private String videoID;
    /**
     * Views and last-seen values are stored as text, so any counting or date comparison needs the
     * caller to parse them first.
     */
    private String views;

    private String lastSeen;
    private String videoURL;



    public ReadingPracticeItem() {
    }


    public ReadingPracticeItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String videoURL) {
        this.storyImgURL = storyImgURL;
        this.storyName = storyName;
        this.videoID = videoID;
        this.views = views;

        this.lastSeen = lastSeen;
        this.videoURL = videoURL;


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
}
