/*
 * Gson model of a Twitter error body. SerializedName maps each JSON key to its prefixed field, and
 * only status and message have getters.
 */
package com.dormezo.sn_managers.tw.exceptions;

import com.google.gson.annotations.SerializedName;

/**
 * Twitter error containing message
 */
public class TWError {

	@SerializedName("errorCode")
	private String mErrorCode;

	@SerializedName("status")
	private long mStatus;

	@SerializedName("message")
	private String mMessage;

	@SerializedName("requestId")
	private String mRequestId;

	public long getStatus() {
		return mStatus;
	}

	public String getMessage() {
		return mMessage;
	}
}
