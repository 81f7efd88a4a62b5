/*
 * Gson target for a response whose single "data" value is a number, held as a boxed Long so an
 * absent value reads back as null.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGsonNumberDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("data")
	Long mData;

	public Long getData() {
		return mData;
	}

	@NonNull
	@Override
	public String toString() {
		return "VKGsonNumberDataModel [mData=" + mData + "]";
	}

}
