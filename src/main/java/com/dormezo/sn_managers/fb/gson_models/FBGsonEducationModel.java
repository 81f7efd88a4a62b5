/*
 * Gson model for one education entry: a type string and a school as an id/name model, filled from
 * the JSON keys "type" and "school"; absent keys leave the fields null.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FBGsonEducationModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("type")
	public String mType;

	@SerializedName("school")
	public FBGsonIdNameModel mSchool;

	@Override
	public String toString() {
		return "FBGsonEducationModel [mType=" + mType + ", mSchool=" + mSchool + "]";
	}

	public String getType() {
		return mType;
	}

	public FBGsonIdNameModel getSchool() {
		return mSchool;
	}
}
