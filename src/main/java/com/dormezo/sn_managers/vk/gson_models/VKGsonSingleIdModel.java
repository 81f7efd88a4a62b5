/*
 * Gson target for an object holding one "id" value, found nested under "data" in
 * VKGsonSingleIdWrapperModel; toString prints it under the label VKGsonWallPhotoModel.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGsonSingleIdModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    Long mId;

    public Long getId() {
        return mId;
    }

    @NonNull
    @Override
    public String toString() {
        return "VKGsonWallPhotoModel [mId=" + mId + "]";
    }

}
