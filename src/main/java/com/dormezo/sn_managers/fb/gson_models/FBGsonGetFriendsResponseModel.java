/*
 * Gson model for a friends list response: the "data" array becomes FBGsonUserModel entries, and
 * the getter returns that same list without copying it.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FBGsonGetFriendsResponseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("data")
	public ArrayList<FBGsonUserModel> mFriends;

	@Override
	public String toString() {
		return "FBGsonGetFriendsResponseModel [mFriends=" + mFriends + "]";
	}

	public ArrayList<FBGsonUserModel> getFriends() {
		return mFriends;
	}
}
