/*
 * Gson body sending a WRONG_MATCHES list with the access token. Each WrongMatch links a phone
 * number to a network id and a network user id, filled in through its setters.
 */
package com.dormezo.entities.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsertWrongMatchesRequest extends JSONRequestEntity {
    @SerializedName("ACCESS_TOKEN")
    private String mAccessToken;
    /**
     * Stays null until setWrongMatches is called, and by default Gson then leaves WRONG_MATCHES
     * out of the JSON.
     */
    @SerializedName("WRONG_MATCHES")
    private List<WrongMatch> mWrongMatches;

    public InsertWrongMatchesRequest(final String accessToken) {
        mAccessToken = accessToken;
    }

    public void setWrongMatches(List<WrongMatch> wrongMatches) {
        this.mWrongMatches = wrongMatches;
    }

    public static class WrongMatch {
        @SerializedName("PHONE_NUMBER")
        private String mPhoneNumber;
        /**
         * This field is called a type in Java but is serialized under SOCIAL_NETWORK_ID, and it is
         * filled through setSocialNetworkType.
         */
        @SerializedName("SOCIAL_NETWORK_ID")
        private String mSocialNetworkType;
        @SerializedName("SOCIAL_NETWORK_UID")
        private String mSocialNetworkUid;

        public String getPhoneNumber() {
            return mPhoneNumber;
        }

        public void setPhoneNumber(final String phoneNumber) {
            this.mPhoneNumber = phoneNumber;
        }

        public String getSocialNetworkType() {
            return mSocialNetworkType;
        }

        public void setSocialNetworkType(final String socialNetworkType) {
            this.mSocialNetworkType = socialNetworkType;
        }

        public String getSocialNetworkUid() {
            return mSocialNetworkUid;
        }

        public void setSocialNetworkUid(final String socialNetworkUid) {
            this.mSocialNetworkUid = socialNetworkUid;
        }
    }

}
