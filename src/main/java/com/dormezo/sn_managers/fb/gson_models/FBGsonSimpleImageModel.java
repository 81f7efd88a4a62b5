/*
 * Describes one rendition of an image, with Gson filling the height, width and source url; a
 * photo's images list holds several of these, and each boxed size stays null when the JSON leaves
 * it out.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonSimpleImageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("height")
    Integer mHeight;

    @SerializedName("width")
    Integer mWidth;

    @SerializedName("source")
    String mImageUrl;

    public Integer getHeight() {
        return mHeight;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public Integer getWidth() {
        return mWidth;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonSimpleImageModel [mWidth=" + mWidth + ", mHeight=" + mHeight + ", mImageUrl=" + mImageUrl + "]";
    }
}
