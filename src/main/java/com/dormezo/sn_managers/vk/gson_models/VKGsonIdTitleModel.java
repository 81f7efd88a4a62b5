/*
 * Gson target for a small object pairing an "id" with a "title"; VKGsonUserModel uses it for both
 * country and city. The boxed Long lets a missing id stay null instead of turning into zero.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGsonIdTitleModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    Long mId;
    @SerializedName("title")
    String mTitle;

    public Long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    @NonNull
    @Override
    public String toString() {
        return "VKGsonIdTitleModel [mId=" + mId + ", mTitle=" + mTitle + "]";
    }

}
