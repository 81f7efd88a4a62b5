package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An object of the Graph API given by its id and name (a user, a school, an employer, a place).
 */
public class FBGsonIdNameModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    String mId;

    @SerializedName("name")
    String mName;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonIdNameModel [mId=" + mId + ", mName=" + mName + "]";
    }
}
