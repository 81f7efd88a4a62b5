/*
 * Gson target for one tag placed on a photo, mapping uid, tag_id, placer_id and date into boxed
 * Longs, so each getter returns null for a key the JSON lacks. VKGsonGetPhotoTagsModel collects
 * these from an "items" array; unboxing a getter's result needs a null check first.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGsonPhotoTagModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("uid")
	private Long mUid;
	@SerializedName("tag_id")
	private Long mTagId;
	@SerializedName("placer_id")
	private Long mPlacerId;
	@SerializedName("date")
	private Long mDate;

	public Long getDate() {
		return mDate;
	}

	public Long getPlacerId() {
		return mPlacerId;
	}

	public Long getTagId() {
		return mTagId;
	}

	public Long getUid() {
		return mUid;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonPhotoTagModel [mUid=" + mUid + ", mTagId=" + mTagId + ", mPlacerId=" + mPlacerId + ", mDate=" + mDate + "]";
	}

}
