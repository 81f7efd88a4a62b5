/*
 * Gson model for a user search response that maps the "data" array to FBGsonUserModel results.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FBGsonSearchModel implements Serializable {
	@SerializedName("data")
	private List<FBGsonUserModel> mSearchResults;

	public List<FBGsonUserModel> getSearchResults() {
		return mSearchResults;
	}
}
