/*
 * Gson wrapper whose "data" array is parsed into FBGsonUserLocationWrapper entries; the getter
 * returns the same list the parser filled, or null when the key is missing.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FBGsonLocationWrapperModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("data")
	public ArrayList<FBGsonUserLocationWrapper> mData;
	
	@Override
	public String toString() {
		return "FBGsonArrayDataWrapperModel [mData=" + mData + "]";
	}

	public ArrayList<FBGsonUserLocationWrapper> getData() {
		return mData;
	}
}
