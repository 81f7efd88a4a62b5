/*
 * Gson target for a response whose "items" array is read into a list of VKGsonPostCommentModel
 * entries, one per comment object; the list stays null when "items" is absent.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VKGsonGetWallCommentsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("items")
	ArrayList<VKGsonPostCommentModel> mComments;

	public ArrayList<VKGsonPostCommentModel> getComments() {
		return mComments;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonGetWallCommentsModel [mComments=" + mComments + "]";
	}
}
