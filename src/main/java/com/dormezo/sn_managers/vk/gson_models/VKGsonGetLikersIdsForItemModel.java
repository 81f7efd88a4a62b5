/*
 * Gson target for a response whose "items" array holds plain numeric ids, read into a list of Long
 * and returned by getFriendsLikers; the list is null when "items" is absent.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VKGsonGetLikersIdsForItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("items")
	ArrayList<Long> mFriendsLikers;

	public ArrayList<Long> getFriendsLikers() {
		return mFriendsLikers;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonGetLikersIdsForItemModel [mFriendsLikers=" + mFriendsLikers + "]";
	}
}
