package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's occupation: its type ("work", "school" or "university") and the place's name.
 */
public class VKGsonOccupationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    String mType;
    @SerializedName("name")
    String mName;

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    @NonNull
    @Override
    public String toString() {
        return "VKGsonOccupationModel [mType=" + mType + ", mName=" + mName + "]";
    }

}
