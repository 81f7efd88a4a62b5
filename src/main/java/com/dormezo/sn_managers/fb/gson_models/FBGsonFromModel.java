/*
 * Wraps the from object of one JSON entry, which Gson decodes into an FBGsonIdNameModel;
 * getCommentor returns it as is, or null when the key was absent.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonFromModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("from")
    FBGsonIdNameModel mCommentor;

    public FBGsonIdNameModel getCommentor() {
        return mCommentor;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonGetUserPhotoCommentModel [mCommentor=" + mCommentor + "]";
    }
}
