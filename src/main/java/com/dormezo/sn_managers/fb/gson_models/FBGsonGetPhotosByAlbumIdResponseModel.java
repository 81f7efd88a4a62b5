/*
 * Gson model for an album's photo list; it reuses the single-photo model for each "data" element,
 * so every photo exposes its images array.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FBGsonGetPhotosByAlbumIdResponseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("data")
	public ArrayList<FBGsonGetPhotoByIdResponseModel> mPhotos;

	public ArrayList<FBGsonGetPhotoByIdResponseModel> getPhotos() {
		return mPhotos;
	}
}
