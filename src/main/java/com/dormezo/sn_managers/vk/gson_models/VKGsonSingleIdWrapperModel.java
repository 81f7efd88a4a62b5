/*
 * Gson target that unwraps a response whose "data" key holds an object with an id; callers reach
 * the id through getData().getId(), and getData is null when "data" is missing.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGsonSingleIdWrapperModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    VKGsonSingleIdModel mData;

    public VKGsonSingleIdModel getData() {
        return mData;
    }

    @NonNull
    @Override
    public String toString() {
        return "VKGsonSingleIdWrapperModel [mData=" + mData + "]";
    }

}
