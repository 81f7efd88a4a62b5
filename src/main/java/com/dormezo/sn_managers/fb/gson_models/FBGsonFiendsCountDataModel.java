/*
 * Gson maps the JSON data array onto a list of friend-count entries; the list stays null if the
 * key is missing, and getFriendCountArr returns that same list, not a copy.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class FBGsonFiendsCountDataModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    ArrayList<FBGsonGetFiendsCountModel> mFriendCountArr;

    public ArrayList<FBGsonGetFiendsCountModel> getFriendCountArr() {
        return mFriendCountArr;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonFiendsCountDataModel [mFriendCountArr=" + mFriendCountArr + "]";
    }
}
