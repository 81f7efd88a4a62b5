/*
 * Gson model for an Instagram reply whose "data" field is an array of users, adding that list to
 * the meta and pagination of IGGsonBaseModel.
 */
package com.dormezo.sn_managers.ig.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IGGsonMultipleUsersModel extends IGGsonBaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private ArrayList<IGGsonUserModel> mUsers;

    /**
     * Returns the parsed list itself rather than a copy, and it is null when the reply had no data
     * field.
     */
    public ArrayList<IGGsonUserModel> getFriends() {
        return mUsers;
    }

    @Override
    @NonNull
    public String toString() {
        return "IGGsonGetFriendsModel [mUser=" + mUsers + "]";
    }
}
