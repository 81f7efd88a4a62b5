package com.dormezo.birthdays.dc.response;

import com.google.gson.annotations.SerializedName;

/**
 * the data contract for smart cloud login
 * 
 * 
 */
public class DCSmartCloud {
    /**
     * The error code and reason are parsed from the JSON but have no getters here.
     */
    @SerializedName("error")
    private int mError;

    @SerializedName("reason")
    private String mReason;

    @SerializedName("token")
    private String mAccessToken;

    /**
     * get the access token
     * 
     * @return the access token
     */
    public String getAccessToken() {
	return mAccessToken;
    }
}
