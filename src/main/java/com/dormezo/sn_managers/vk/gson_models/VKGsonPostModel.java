/*
 * Gson target for one post, mapping id, from_id, owner_id and date into boxed Longs that stay null
 * when absent; VKGsonGetAllPostsForUserModel collects these. Unlike VKGsonPhotoModel, these
 * getters can return null, so unboxing needs a check.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGsonPostModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private Long mId;
	@SerializedName("from_id")
	private Long mFromId;
	@SerializedName("owner_id")
	private Long mOwnerId;
	@SerializedName("date")
	private Long mDate;

	public Long getDate() {
		return mDate;
	}

	public Long getFromId() {
		return mFromId;
	}

	public Long getId() {
		return mId;
	}

	public Long getOwnerId() {
		return mOwnerId;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonPostModel [mId=" + mId + ", mFromId=" + mFromId + ", mOwnerId=" + mOwnerId + ", mDate=" + mDate + "]";
	}

}
