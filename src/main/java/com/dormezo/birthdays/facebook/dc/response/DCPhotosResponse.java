package com.dormezo.birthdays.facebook.dc.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.birthdays.objects.FacebookPhotoObject;

import java.util.List;

public class DCPhotosResponse {
    /**
     * the list of photos
     */
    @SerializedName("data")
    List<FacebookPhotoObject> mPhotos;

    /**
     * get the photos
     * 
     * @return the list of photos
     */
    public List<FacebookPhotoObject> getPhotos() {
	// Returns the parsed list itself, or null if the JSON had no "data" array.
	return mPhotos;
    }
}
