/*
 * Gson target for an error response, holding the nested object found under the "error" key as a
 * VKGsonError; getVKGsonError returns null when the response carries no such key.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGsonExceptionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("error")
	private VKGsonError mVKGsonError;

	public VKGsonError getVKGsonError() {
		return mVKGsonError;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonExceptionModel [mVKGsonError=" + mVKGsonError + "]";
	}

}
