/*
 * Gson wrapper for a user's status list: the "data" array becomes FBGsonUserStatusModel entries,
 * held in a package-private field and exposed through getStatuses.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FBGsonUserGetStatusesWrapperModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("data")
	ArrayList<FBGsonUserStatusModel> mStatuses;
	
	@Override
	public String toString() {
		return "FBGsonUserGetStatusesWrapperModel [mStatuses=" + mStatuses + "]";
	}

	public ArrayList<FBGsonUserStatusModel> getStatuses() {
		return mStatuses;
	}
}
