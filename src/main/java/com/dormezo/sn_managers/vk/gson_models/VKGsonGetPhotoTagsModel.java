/*
 * Gson target for a response whose "items" array is read into a list of VKGsonPhotoTagModel
 * entries, one per tag; a missing "items" key leaves the list null.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VKGsonGetPhotoTagsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("items")
	ArrayList<VKGsonPhotoTagModel> mTags;

	public ArrayList<VKGsonPhotoTagModel> getTags() {
		return mTags;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonGetPhotoTagsModel [mTags=" + mTags + "]";
	}
}
