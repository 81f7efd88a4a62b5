/*
 * Models one check-in decoded by Gson: a numeric id, the message text, a nested
 * FBGsonLocationModel, a raw created_time string and the likers wrapper. Getters return the nested
 * objects themselves rather than copies.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonUserCheckinModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    Long mCheckinId;

    @SerializedName("message")
    String mMessage;

    @SerializedName("location")
    FBGsonLocationModel mLocation;

    @SerializedName("created_time")
    String mCreatedTime;

    @SerializedName("likes")
    public FBGsonIdNameWrapperModel mLikers;

    /**
     * Turns the Long id into its decimal text, e.g. 987 becomes "987"; the unboxing means a
     * check-in without an id throws NullPointerException here.
     */
    public String getCheckinId() {
        return Long.toString(mCheckinId);
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public FBGsonIdNameWrapperModel getLikers() {
        return mLikers;
    }

    public FBGsonLocationModel getLocation() {
        return mLocation;
    }

    public String getMessage() {
        return mMessage;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonUserCheckinModel [mCheckinId=" + mCheckinId + ", mMessage=" + mMessage + ", mLocation=" + mLocation + ", mCreatedTime="
                + mCreatedTime + ", mLikers=" + mLikers + "]";
    }
}
