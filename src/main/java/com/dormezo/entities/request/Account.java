/*
 * Immutable Gson request entity that pairs a social network type with a social id, written under
 * the keys "SN" and "UID".
 */
package com.dormezo.entities.request;

import com.google.gson.annotations.SerializedName;

public class Account {
    @SerializedName("SN")
    private final String mSocialNetworkType;
    @SerializedName("UID")
    private final String mSocialId;

    public Account(String socialNetworkType, String socialId) {
        mSocialNetworkType = socialNetworkType;
        mSocialId = socialId;
    }

    public String getSocialId() {
        return mSocialId;
    }

    public String getSocialNetworkType() {
        return mSocialNetworkType;
    }
}
