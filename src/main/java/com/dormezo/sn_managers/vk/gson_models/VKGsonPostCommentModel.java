/*
 * Gson target for one wall comment, mapping id, from_id and date; VKGsonGetWallCommentsModel
 * gathers these from "items". The fields are primitive longs, so an absent key yields 0, not null.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGsonPostCommentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private long mId;
	@SerializedName("from_id")
	private long mFromId;
	@SerializedName("date")
	private long mDate;

	public long getDate() {
		return mDate;
	}

	public long getFromId() {
		return mFromId;
	}

	public long getId() {
		return mId;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonPostCommentModel [mId=" + mId + ", mFromId=" + mFromId + ", mDate=" + mDate + "]";
	}
}
