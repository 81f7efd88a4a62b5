/*
 * Gson reads a JSON data array into a list of FBGsonIdNameModel entries; the same wrapper shape
 * backs the tags and likes of photos, check-ins and statuses, and getData returns the list itself.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class FBGsonIdNameWrapperModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    ArrayList<FBGsonIdNameModel> mData;

    public ArrayList<FBGsonIdNameModel> getData() {
        return mData;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonIdNameWrapperModel [mData=" + mData + "]";
    }
}
