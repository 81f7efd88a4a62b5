/*
 * Gson target for a response whose "items" array is read into a list of VKGsonPostModel entries,
 * one per post object; a missing "items" key leaves the list null.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VKGsonGetAllPostsForUserModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("items")
	ArrayList<VKGsonPostModel> mPosts;

	public ArrayList<VKGsonPostModel> getPosts() {
		return mPosts;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonGetAllPostsForUserModel [mPosts=" + mPosts + "]";
	}
}
