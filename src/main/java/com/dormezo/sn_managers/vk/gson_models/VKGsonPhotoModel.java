/*
 * Gson target for one photo entry, mapping id, owner_id, post_id and date;
 * VKGsonGetAllPhotosForUserModel collects these from "items". The fields are primitive longs, so a
 * key the JSON omits reads back as 0 rather than null, and a missing post_id looks the same as a
 * zero one.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGsonPhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private long mId;
	@SerializedName("owner_id")
	private long mOwnerId;
	@SerializedName("post_id")
	private long mPostId;
	@SerializedName("date")
	private long mDate;

	public long getDate() {
		return mDate;
	}

	public long getId() {
		return mId;
	}

	public long getOwnerId() {
		return mOwnerId;
	}

	public long getPostId() {
		return mPostId;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonPhotoModel [mId=" + mId + ", mOwnerId=" + mOwnerId + ", mPostId=" + mPostId + ", mDate=" + mDate + "]";
	}
}
