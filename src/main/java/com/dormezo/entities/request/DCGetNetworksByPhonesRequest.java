/*
 * Gson body carrying phone numbers under PHONES, an access token, a SOCIAL_NETWORK_TYPE code and
 * VERSION fixed at 3 by the constructor, on top of the base application fields.
 */
package com.dormezo.entities.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DCGetNetworksByPhonesRequest extends JSONRequestEntity {
    @SerializedName("ACCESS_TOKEN")
    private String mAccessToken;
    @SerializedName("PHONES")
    private List<String> mPhones = new ArrayList<String>();
    @SerializedName("SOCIAL_NETWORK_TYPE")
    private String mNetworkType;

    @SerializedName("VERSION")
    private final int version;

    public DCGetNetworksByPhonesRequest() {
        version = 3;
    }

    public String getAccess() {
        return mAccessToken;
    }

    public void setAccess(String access) {
        this.mAccessToken = access;
    }

    public List<String> getPhones() {
        return mPhones;
    }

    public void setPhones(List<String> phones) {
        this.mPhones = phones;
    }

    public void setNetworkType(final String networkType) {
        mNetworkType = networkType;
    }

}
