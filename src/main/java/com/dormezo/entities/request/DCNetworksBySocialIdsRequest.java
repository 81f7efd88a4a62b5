/*
 * Gson body listing accounts under ACCOUNTS, each with a network code under SN and an id under
 * UID. It also sends the access token and a SOCIAL_NETWORK_TYPE code on top of the base
 * application fields.
 */
package com.dormezo.entities.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DCNetworksBySocialIdsRequest extends JSONRequestEntity {
    @SerializedName("ACCESS_TOKEN")
    private String mAccessToken;

    @SerializedName("SOCIAL_NETWORK_TYPE")
    private String mNetworkType;

    /**
     * Starts empty so accounts can be appended through getAccounts(), while setAccounts swaps in
     * the caller's own list.
     */
    @SerializedName("ACCOUNTS")
    private List<Account> mAccounts = new ArrayList<Account>();

    public String getAccess() {
        return mAccessToken;
    }

    public void setAccess(String access) {
        this.mAccessToken = access;
    }

    public List<Account> getAccounts() {
        return mAccounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.mAccounts = accounts;
    }

    public void setNetworkType(final String networkType) {
        this.mNetworkType = networkType;
    }

    /**
     * Has no setters, so each account's values are fixed at construction and serialize as an
     * object with SN and UID keys.
     */
    public static class Account {
        @SerializedName("SN")
        private String mSocialNetworkType;
        @SerializedName("UID")
        private String mSocialId;

        public Account(final String socialNetworkType, final String socialId) {
            mSocialNetworkType = socialNetworkType;
            mSocialId = socialId;
        }

        public String getSocialNetworkType() {
            return mSocialNetworkType;
        }

        public String getSocialId() {
            return mSocialId;
        }
    }

}
