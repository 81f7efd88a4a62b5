/*
 * Wraps the picture's nested data object, which Gson decodes into FBGsonUserImageDataModel;
 * getData returns that object directly, or null when the JSON lacks data.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonUserImageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    public FBGsonUserImageDataModel mData;

    public FBGsonUserImageDataModel getData() {
        return mData;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonUserImageModel [mData=" + mData + "]";
    }
}
