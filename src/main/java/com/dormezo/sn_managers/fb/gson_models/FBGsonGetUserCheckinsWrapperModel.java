/*
 * Gson wrapper for a check-in list: the JSON "data" array is parsed into FBGsonUserCheckinModel
 * entries, and toString includes each entry's own string form.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FBGsonGetUserCheckinsWrapperModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("data")
	public ArrayList<FBGsonUserCheckinModel> mCheckins;
	
	@Override
	public String toString() {
		return "FBGsonGetUserCheckinsWrapperModel [mCheckins=" + mCheckins + "]";
	}

	public ArrayList<FBGsonUserCheckinModel> getCheckins() {
		return mCheckins;
	}
}
