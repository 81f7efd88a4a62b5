/*
 * Gson target for the reply that names a wall photo upload address, mapping upload_url, album_id
 * and user_id. All three fields are reference types, so each getter comes back null when its key
 * is missing. The user_id value is exposed through getUid.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGsonWallUploadServerModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("upload_url")
    private String mUploadUrl;
    @SerializedName("album_id")
    private Integer mAlbumId;
    @SerializedName("user_id")
    private Long mUid;

    public Integer getAlbumId() {
        return mAlbumId;
    }

    public Long getUid() {
        return mUid;
    }

    public String getUploadUrl() {
        return mUploadUrl;
    }

    @NonNull
    @Override
    public String toString() {
        return "VKGsonWallUploadServerModel [mUploadUrl=" + mUploadUrl + ", mAlbumId=" + mAlbumId + ", mUid="
                + mUid + "]";
    }

}
