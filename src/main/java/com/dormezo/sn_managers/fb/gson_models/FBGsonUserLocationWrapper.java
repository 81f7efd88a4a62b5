/*
 * Unpacks a response whose current_location object Gson maps onto FBGsonLocationModel; getLocation
 * returns that object, or null if the key was absent, so callers reach the city or coordinates
 * through it.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonUserLocationWrapper implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("current_location")
    FBGsonLocationModel mLocation;

    public FBGsonLocationModel getLocation() {
        return mLocation;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonUserLocationWrapper [mLocation=" + mLocation + "]";
    }
}
