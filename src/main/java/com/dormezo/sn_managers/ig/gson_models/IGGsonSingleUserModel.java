/*
 * Gson model for an Instagram reply whose "data" field is a single user object, read through
 * getUser alongside the inherited meta block.
 */
package com.dormezo.sn_managers.ig.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IGGsonSingleUserModel extends IGGsonBaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private IGGsonUserModel mUser;

    /**
     * Returns the parsed object itself, which is null when the reply has no data field.
     */
    public IGGsonUserModel getUser() {
        return mUser;
    }

    @NonNull
    @Override
    public String toString() {
        return "IGGsonSingleUserModel [mUser=" + mUser + "]";
    }
}
