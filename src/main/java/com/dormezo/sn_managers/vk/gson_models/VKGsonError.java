package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "error" object of a VK API response: its numeric code and message.
 */
public class VKGsonError implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("error_code")
    int mErrorCode;

    @SerializedName("error_msg")
    String mErrorMessage;

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @NonNull
    @Override
    public String toString() {
        return "VKGsonError [mErrorCode=" + mErrorCode + ", mErrorMessage=" + mErrorMessage + "]";
    }
}
