/*
 * Models one photo entry as Gson reads it: tags and likes decode into FBGsonIdNameWrapperModel
 * lists, comments into FBGsonFromWrapperModel, and images into a list of size-and-url entries,
 * alongside the id, created time and name. The public fields and the getters expose the same
 * objects, so changes made through either are shared.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class FBGsonGetUserPhotosMetaDataModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("tags")
    public FBGsonIdNameWrapperModel mTaggedUsers;

    @SerializedName("likes")
    public FBGsonIdNameWrapperModel mLikers;

    @SerializedName("comments")
    public FBGsonFromWrapperModel mComments;

    @SerializedName("id")
    public Long mPhotoId;

    @SerializedName("images")
    public ArrayList<FBGsonSimpleImageModel> mImages;

    /**
     * Kept as the raw string; no date parsing happens here.
     */
    @SerializedName("created_time")
    public String mCreatedTime;

    @SerializedName("name")
    public String mImageName;

    public FBGsonFromWrapperModel getComments() {
        return mComments;
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public String getImageName() {
        return mImageName;
    }

    public ArrayList<FBGsonSimpleImageModel> getImages() {
        return mImages;
    }

    public FBGsonIdNameWrapperModel getLikers() {
        return mLikers;
    }

    /**
     * Converts the numeric id to text, e.g. 123 gives "123"; Long.toString takes a primitive, so
     * mPhotoId is unboxed and a missing id throws NullPointerException.
     */
    public String getPhotoId() {
        return Long.toString(mPhotoId);
    }

    public FBGsonIdNameWrapperModel getTaggedUsers() {
        return mTaggedUsers;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonGetUserPhotosMetaDataModel [mTaggedUsers=" + mTaggedUsers + ", mLikers=" + mLikers + ", mComments=" + mComments
                + ", mPhotoId=" + mPhotoId + ", mImages=" + mImages + ", mCreatedTime=" + mCreatedTime + ", mImageName=" + mImageName + "]";
    }
}
