/*
 * Carries eleven strings for one entry: an image reference, a name, a view count, a last-seen
 * value, a kit identifier, and three video identifier and URL pairs. The pairs are a plain one, a
 * listen pair and a ta pair, and each keeps an identifier beside its URL. The constructor takes
 * them pair by pair in that order, before kitId. Everything is stored as given and returned
 * unchanged, and after the empty constructor any field not yet set is null.
 */
package com.jalrolix.app.megujarat.Items;

public class TeacherRhymesItem {

    private String storyImgURL;
    private String storyName;
    private String videoID;
    private String views;
    private String lastSeen;
    private String videoURL;
    private String listenVideoId;
    private String listenVideoURL;
    private String taVideoId;
    private String taVideoURL;
    private String kitId;


    public TeacherRhymesItem() {
    }


    /**
     * With eleven String parameters, argument order is the only guard: image, name, id, views,
     * last-seen, videoURL, listen id and URL, ta id and URL, then kitId. This differs from
     * RhymesItem, which takes all its ids before all its URLs.
     */
    public TeacherRhymesItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String videoURL, String listenVideoId, String listenVideoURL, String taVideoId, String taVideoURL, String kitId) {
        this.storyImgURL = storyImgURL;
        this.storyName = storyName;
        this.videoID = videoID;
        this.views = views;
        this.lastSeen = lastSeen;
        this.videoURL = videoURL;
        this.listenVideoId = listenVideoId;
        this.listenVideoURL = listenVideoURL;
        this.taVideoId = taVideoId;
        this.taVideoURL = taVideoURL;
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

    public String getListenVideoId() {
        return listenVideoId;
    }

    public void setListenVideoId(String listenVideoId) {
        this.listenVideoId = listenVideoId;
    }

    public String getListenVideoURL() {
        return listenVideoURL;
    }

    public void setListenVideoURL(String listenVideoURL) {
        this.listenVideoURL = listenVideoURL;
    }

    /**
     * The accessors spell the prefix Ta here, while RhymesItem uses TA, so a similar-looking value
     * has different accessor names in the two classes.
     */
    public String getTaVideoId() {
        return taVideoId;
    }

    public void setTaVideoId(String taVideoId) {
        this.taVideoId = taVideoId;
    }

    public String getTaVideoURL() {
        return taVideoURL;
    }

    public void setTaVideoURL(String taVideoURL) {
        this.taVideoURL = taVideoURL;
    }

    public String getKitId() {
        return kitId;
    }

    public void setKitId(String kitId) {
        this.kitId = kitId;
    }
}
