/*
 * Gson body sending a registration id under ID and the access token under ACCESS_TOKEN, with
 * SERVICE fixed to "ANDROID" plus the base application fields.
 */
package com.dormezo.entities.request;

import com.google.gson.annotations.SerializedName;

public class DCGCMRegRequest extends JSONRequestEntity {
    @SerializedName("ID")
    private final String mRegId;
    @SerializedName("SERVICE")
    private final String SERVICE = "ANDROID";
    @SerializedName("ACCESS_TOKEN")
    private final String mAccessToken;

    public DCGCMRegRequest(final String regId, final String accessToken) {
        mRegId = regId;
        mAccessToken = accessToken;
    }
}
