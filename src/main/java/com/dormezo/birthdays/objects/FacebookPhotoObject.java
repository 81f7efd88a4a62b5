/*
 * Gson model of one Facebook photo: plain fields map straight from JSON keys, while tags, likes
 * and comments each arrive wrapped in an object whose data array holds the items.
 */
package com.dormezo.birthdays.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FacebookPhotoObject {
    @SerializedName("id")
    private String mID;

    @SerializedName("picture")
    private String mPhotoUrl;

    @SerializedName("source")
    private String mBigPhotoUrl;

    @SerializedName("name")
    private String mCaption;

    @SerializedName("tags")
    private InnerFacebookDataObject<FacebookTagObject> mTags;

    @SerializedName("likes")
    private InnerFacebookDataObject<FacebookLikeObject> mLikes;

    @SerializedName("comments")
    private InnerFacebookDataObject<FacebookCommentObject> mComments;

    public String getID() {
        return mID;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getBigPhotoUrl() {
        return mBigPhotoUrl;
    }

    public String getCaption() {
        return mCaption;
    }

    /**
     * Returns null, not an empty list, when the tags key was absent from the JSON; getLikes and
     * getComments behave the same way.
     */
    public List<FacebookTagObject> getTags() {
        return mTags != null ? mTags.data : null;
    }

    public List<FacebookLikeObject> getLikes() {
        return mLikes != null ? mLikes.data : null;
    }

    public List<FacebookCommentObject> getComments() {
        return mComments != null ? mComments.data : null;
    }

    /**
     * Mirrors the wrapper around each list; being private, callers only ever see the unwrapped
     * lists.
     */
    private static class InnerFacebookDataObject<T> {
        @SerializedName("data")
        public ArrayList<T> data;
    }
}
