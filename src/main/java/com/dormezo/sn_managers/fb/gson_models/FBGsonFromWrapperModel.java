/*
 * Gson reads the JSON data array into a list of FBGsonFromModel entries, each carrying one from
 * object; getFrom hands back that list itself, or null if data was missing.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class FBGsonFromWrapperModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    ArrayList<FBGsonFromModel> mFromList;

    public ArrayList<FBGsonFromModel> getFrom() {
        return mFromList;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonGetUserPhotoCommentsWrapperModel [mFrom=" + mFromList + "]";
    }
}
