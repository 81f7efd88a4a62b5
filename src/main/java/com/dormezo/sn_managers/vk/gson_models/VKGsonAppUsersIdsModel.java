/*
 * Gson target for a JSON object whose "appUsers" array of numeric ids is read into a list of Long;
 * since the field has no initial value, the list stays null when that key is absent.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VKGsonAppUsersIdsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("appUsers")
    ArrayList<Long> mAppUsers;

    public ArrayList<Long> getAppUsers() {
        return mAppUsers;
    }

    @NonNull
    @Override
    public String toString() {
        return "VKGsonAppUsersIdsModel [mAppUsers=" + mAppUsers + "]";
    }
}
