/*
 * Gson target for a response whose "items" array is read into a list of VKGsonPhotoModel entries,
 * one per photo object; a missing "items" key leaves the list null.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VKGsonGetAllPhotosForUserModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("items")
	ArrayList<VKGsonPhotoModel> mPhotos;

	public ArrayList<VKGsonPhotoModel> getPhotos() {
		return mPhotos;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonGetAllPhotosForUserModel [mPhotos=" + mPhotos + "]";
	}
}
