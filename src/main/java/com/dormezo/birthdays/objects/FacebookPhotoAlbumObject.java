/*
 * Plain holder for one Facebook photo album, filled and read through setters and getters with no
 * Gson mapping or validation; every value, including the photo count, is kept as a String.
 */
package com.dormezo.birthdays.objects;

public class FacebookPhotoAlbumObject {
    /**
     * Fields are package-private, so other classes in the objects package can read or write them
     * without the accessors.
     */
    String mName;
    String mAlbumID;
    String mObjectID;
    String mDescription;
    /**
     * Held as text; callers that need a number must parse it and handle null.
     */
    String mPhotoCount;
    String mCoverObjectID;
    /**
     * The big and small cover URLs are stored independently; setting one never changes the other.
     */
    String mBigCoverPhotoUrl;
    String mSmallCoverPhotoUrl;

    public String getSmallCoverPhotoUrl() {
        return mSmallCoverPhotoUrl;
    }

    public void setSmallCoverPhotoUrl(String smallCoverPhotoUrl) {
        mSmallCoverPhotoUrl = smallCoverPhotoUrl;
    }

    public String getBigCoverPhotoUrl() {
        return mBigCoverPhotoUrl;
    }

    public void setBigCoverPhotoUrl(String bigCoverPhotoUrl) {
        mBigCoverPhotoUrl = bigCoverPhotoUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAlbumID() {
        return mAlbumID;
    }

    public void setAlbumID(String albumID) {
        mAlbumID = albumID;
    }

    public String getObjectID() {
        return mObjectID;
    }

    public void setObjectID(String objectID) {
        mObjectID = objectID;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getPhotoCount() {
        return mPhotoCount;
    }

    public void setPhotoCount(String photoCount) {
        mPhotoCount = photoCount;
    }

    public String getCoverObjectID() {
        return mCoverObjectID;
    }

    public void setCoverObjectID(String coverObjectID) {
        mCoverObjectID = coverObjectID;
    }
}
