/*
 * Gson model for one feed post: its publisher, its likers and its commenters, parsed from the
 * "from", "likes" and "comments" keys into id/name or wrapper models.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FBGsonGetUserFeedModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Unlike the other fields, this one is package-private, so classes outside this package reach
	 * it only through getPostPublisher.
	 */
	@SerializedName("from")
	FBGsonIdNameModel mPostPublisher;
	
	@SerializedName("likes")
	public FBGsonIdNameWrapperModel mLikers;
	
	@SerializedName("comments")
	public FBGsonFromWrapperModel mComments;
	
	@Override
	public String toString() {
		return "FBGsonGetUserFeedModel [mPostPublisher=" + mPostPublisher + ", mLikers=" + mLikers + ", mComments=" + mComments + "]";
	}

	public FBGsonIdNameModel getPostPublisher() {
		return mPostPublisher;
	}

	public FBGsonIdNameWrapperModel getLikers() {
		return mLikers;
	}

	public FBGsonFromWrapperModel getComments() {
		return mComments;
	}
}
