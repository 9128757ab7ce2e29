/*
 * Holds three strings for one kit: a name, an identifier and a cover image reference. All three
 * are set together by the constructor, and each can be read or replaced through its getter and
 * setter.
 */
package com.jalrolix.app.megujarat.Items;

public class LearningKitItem {

    private String kitName;
    private String kitID;
    private String kitCoverImage;


    /**
     * There is no no-argument constructor here, unlike the other item classes, so every instance
     * must be built with all three values.
     */
    public LearningKitItem(String kitName, String kitID, String kitCoverImage) {
        this.kitName = kitName;
        this.kitID = kitID;
        this.kitCoverImage = kitCoverImage;

    }

    public String getKitCoverImage() {
        return kitCoverImage;
    }

    public void setKitCoverImage(String kitCoverImage) {
        this.kitCoverImage = kitCoverImage;
    }

    public String getKitName() {
        return kitName;
    }

    public void setKitName(String kitName) {
        this.kitName = kitName;
    }

    public String getKitID() {
        return kitID;
    }

    public void setKitID(String kitID) {
        this.kitID = kitID;
    }
}
