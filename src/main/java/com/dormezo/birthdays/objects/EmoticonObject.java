/*
 * Gson-mapped holder for one emoticon, whose only data is the preview image URL from the
 * previewImage key.
 */
package com.dormezo.birthdays.objects;

import com.google.gson.annotations.SerializedName;

public class EmoticonObject {
    @SerializedName("previewImage")
    private String mPreviewImageUrl;

    public String getPreviewImageUrl() {
        return mPreviewImageUrl;
    }
}
