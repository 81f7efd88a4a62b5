/*
 * Gson model for one Facebook search hit. It maps the JSON keys first_name, last_name, id and name
 * onto fields; only the name and uid have getters.
 */
package com.dormezo.sn_managers.fb.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchResult implements Serializable {

	private static final long serialVersionUID = 3516119189507659832L;

	@SerializedName("first_name")
	private String mFirstName;
	@SerializedName("last_name")
	private String mLastName;
	@SerializedName("id")
	private String mUid;
	@SerializedName("name")
	private String mName;

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return mUid;
	}

}
