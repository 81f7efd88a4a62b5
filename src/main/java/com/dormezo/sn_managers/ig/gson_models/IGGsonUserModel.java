/*
 * Gson model for one Instagram user object. It binds the JSON keys id, username, full_name,
 * profile_picture, website and counts to private fields read through getters. Every value,
 * including the nested counts, is held as a string, and any key missing from the JSON leaves its
 * field null.
 */
package com.dormezo.sn_managers.ig.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IGGsonUserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String mId;
    @SerializedName("username")
    private String mUserName;
    @SerializedName("full_name")
    private String mFullName;
    @SerializedName("profile_picture")
    private String mProfilePicture;
    @SerializedName("website")
    private String mWebsite;
    /**
     * Counts has no getters, so outside code can only pass this object along or print it.
     */
    @SerializedName("counts")
    private Counts mCounts;

    public Counts getCounts() {
        return mCounts;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getId() {
        return mId;
    }

    public String getProfilePicture() {
        return mProfilePicture;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getWebsite() {
        return mWebsite;
    }

    @Override
    @NonNull
    public String toString() {
        // Counts has no toString of its own, so mCounts appears in the default Object form.
        return "IGGsonUserModel [mId=" + mId + ", mUserName=" + mUserName + ", mFullName=" + mFullName + ", mProfilePicture=" + mProfilePicture + ", mWebsite=" + mWebsite
                + ", mCounts=" + mCounts + "]";
    }

    /**
     * Holds the media, follows and followed_by counts as strings.
     */
    public static class Counts implements Serializable {
        @SerializedName("media")
        private String mMedia;

        @SerializedName("follows")
        private String mFollows;

        @SerializedName("followed_by")
        private String mFollowedBy;

        /**
         * The private constructor leaves Gson parsing as the only way an instance is made.
         */
        private Counts() {
        }
    }
}
