/*
 * Models one status update: Gson fills a Long id, the updated_time and message strings, an
 * optional place using the same location model as check-ins, and the likers wrapper. Only the
 * likers field is public; the rest are package-visible behind getters.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonUserStatusModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    Long mStatusId;

    @SerializedName("updated_time")
    String mUpdatedTime;

    @SerializedName("message")
    String mStatusMessage;

    @SerializedName("place")
    FBGsonLocationModel mPlace;

    @SerializedName("likes")
    public FBGsonIdNameWrapperModel mLikers;

    public FBGsonIdNameWrapperModel getLikers() {
        return mLikers;
    }

    public FBGsonLocationModel getPlace() {
        return mPlace;
    }

    /**
     * Returns the id as decimal text, e.g. 4512 gives "4512"; a status with no id fails with
     * NullPointerException when unboxed.
     */
    public String getStatusId() {
        return Long.toString(mStatusId);
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public String getUpdatedTime() {
        return mUpdatedTime;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonUserStatusModel [mStatusId=" + mStatusId + ", mUpdatedTime=" + mUpdatedTime + ", mStatusMessage=" + mStatusMessage + ", mPlace="
                + mPlace + ", mLikers=" + mLikers + "]";
    }
}
