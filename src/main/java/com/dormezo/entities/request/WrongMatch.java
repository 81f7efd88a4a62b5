/*
 * Gson request body pairing a phone number with a social network and a user id on that network; it
 * has only plain getters and setters, and its JSON keys come from the annotations rather than the
 * field names.
 */
package com.dormezo.entities.request;

import com.google.gson.annotations.SerializedName;

public class WrongMatch {

    @SerializedName("PHONE_NUMBER")
    private String mPhoneNumber;
    /**
     * The type field is written and read under the SOCIAL_NETWORK_ID key, so that key, not the
     * accessor name, is what appears in the JSON.
     */
    @SerializedName("SOCIAL_NETWORK_ID")
    private String mSocialNetworkType;
    @SerializedName("SOCIAL_NETWORK_UID")
    private String mSocialNetworkUid;

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getSocialNetworkType() {
        return mSocialNetworkType;
    }

    public void setSocialNetworkType(String mSocialNetworkType) {
        this.mSocialNetworkType = mSocialNetworkType;
    }

    public String getSocialNetworkUid() {
        return mSocialNetworkUid;
    }

    public void setSocialNetworkUid(String mSocialNetworkUid) {
        this.mSocialNetworkUid = mSocialNetworkUid;
    }

}
