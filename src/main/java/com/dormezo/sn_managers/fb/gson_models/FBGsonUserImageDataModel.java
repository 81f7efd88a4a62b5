/*
 * Holds the picture data Gson reads for a user: the silhouette flag, the url and the pixel size.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonUserImageDataModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("is_silhouette")
    public Boolean mSilhouette;

    @SerializedName("url")
    public String mImageUrl;

    /**
     * Primitive ints, so a missing width or height reads as 0 rather than null; toString prints
     * neither.
     */
    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * May return null when is_silhouette is absent.
     */
    public Boolean isSilhouette() {
        return mSilhouette;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonUserImageDataModel [mSilhouette=" + mSilhouette + ", mImageUrl=" + mImageUrl + "]";
    }
}
