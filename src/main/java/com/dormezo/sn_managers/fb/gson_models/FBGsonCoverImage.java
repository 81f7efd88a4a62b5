package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonCoverImage implements Serializable {
    /**
     * Keep at 1L so already serialized instances still deserialize; changing it makes them fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** Holds the image url. */
    @SerializedName("source")
    private String coverImageUrl;

    /**
     * Gets the cover image url.
     *
     * @return the cover Image url
     */
    public String getCoverImageUrl() {
        // Null when the response has no "source" key.
        return coverImageUrl;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonCoverImage [coverImageUrl=" + coverImageUrl + "]";
    }

}
