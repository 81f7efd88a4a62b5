/*
 * Gson wrapper for a photo metadata list; FBBestFriendsCalculator walks this "data" array, skips
 * null entries, and scores the tagged users, commenters and likers.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FBGsonGetUserPhotosMetaDataWrapperModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("data")
	public ArrayList<FBGsonGetUserPhotosMetaDataModel> mData;
	
	@Override
	public String toString() {
		return "FBGsonGetUserPhotosMetaDataWrapperModel [mData=" + mData + "]";
	}

	public ArrayList<FBGsonGetUserPhotosMetaDataModel> getData() {
		return mData;
	}
}
