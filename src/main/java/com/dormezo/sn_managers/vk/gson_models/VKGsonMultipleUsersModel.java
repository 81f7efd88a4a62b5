/*
 * Gson target that reads the "items" array into VKGsonUserModel entries, returned by getFriends;
 * toString labels its output VKGsonGetFriendsModel, so log lines carry that name.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VKGsonMultipleUsersModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("items")
	ArrayList<VKGsonUserModel> mUsers;

	public ArrayList<VKGsonUserModel> getFriends() {
		return mUsers;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonGetFriendsModel [mUsers=" + mUsers + "]";
	}
}
