/*
 * Holds one caller record that Gson fills from JSON. Each field takes the value of its
 * @SerializedName key, and the getters return it unchanged. It covers almost the same fields as
 * DCGetCallerIdResponse and reuses that class's SocialNetwork and GeoLocation types, so both
 * sources hand callers the same nested objects. It has no premium metadata, and missing keys leave
 * fields null, 0 or false.
 */
package com.dormezo.web_services.caller_id.data_contract.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.util.List;

public class OfflineCallerIdsRecord extends BaseDCResponse {
    private static final long serialVersionUID = 5071963527720677098L;

    /**
     * Read from "phone", not the "phone_number" key that DCGetCallerIdResponse uses.
     */
    @SerializedName("phone")
    @Nullable
    private String mContactPhone;

    @SerializedName("name")
    @Nullable
    private String mContactName;

    @SerializedName("thumbnail")
    @Nullable
    private String mContactPhotoThumbnailUrl;

    @SerializedName("picture")
    @Nullable
    private String mContactPhotoUrl;

    /**
     * Null when "networks" is absent, so callers must check before iterating.
     */
    @SerializedName("networks")
    @Nullable
    private List<DCGetCallerIdResponse.SocialNetwork> mSocialNetworks;

    /**
     * Defaults to 0 when "spam" is absent, the same as a number with no reports.
     */
    @SerializedName("spam")
    private int mNumOfReportedAsSpam;

    @SerializedName("big_spammer")
    private boolean mIsBigSpammer;

    @SerializedName("geospace")
    @Nullable
    private DCGetCallerIdResponse.GeoLocation mGeoLocation;

    @Nullable
    public String getContactName() {
        return mContactName;
    }

    @Nullable
    public String getContactPhone() {
        return mContactPhone;
    }

    @Nullable
    public String getContactPhotoThumbnailUrl() {
        return mContactPhotoThumbnailUrl;
    }

    @Nullable
    public String getContactPhotoUrl() {
        return mContactPhotoUrl;
    }

    @Nullable
    public DCGetCallerIdResponse.GeoLocation getGeoLocation() {
        return mGeoLocation;
    }

    public int getNumOfReportedAsSpam() {
        return mNumOfReportedAsSpam;
    }

    @Nullable
    public List<DCGetCallerIdResponse.SocialNetwork> getSocialNetworks() {
        return mSocialNetworks;
    }

    public boolean isBigSpammer() {
        return mIsBigSpammer;
    }
}
