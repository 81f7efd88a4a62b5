/*
 * Holds the reply to a caller ID lookup. Gson fills it from JSON through the SerializedName keys,
 * and callers read it only through getters.
 */
package com.dormezo.web_services.smartcloud.caller_id.data_contract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.h.a.a;

public class DCGetCallerIdResponse extends a {
    /**
     * Error codes named for this lookup: caller ID disabled and no data found. 8202 is declared
     * separately on DCSuggestNameResponse.
     */
    public static final int CALLER_ID_DISABLED_ERROR = 8201;
    public static final int CALLER_ID_NO_DATA_FOUND = 8203;

    /**
     * Picture and thumbnail are separate URLs. Either stays null when its key is missing from the
     * JSON.
     */
    @SerializedName("picture")
    private String mContactPhotoUrl;

    @SerializedName("thumbnail")
    private String mContactPhotoThumbnailUrl;

    @SerializedName("name")
    private String mContactName;

    @SerializedName("country")
    private String mCountryName;

    /**
     * The spam report count is kept apart from the big_spammer flag. When the JSON omits them,
     * Gson leaves them at 0 and false.
     */
    @SerializedName("spam")
    private int mNumOfReportedAsSpam;

    @SerializedName("big_spammer")
    private boolean mIsBigSpammer;

    @SerializedName("position")
    private int mPosition;

    @SerializedName("show_ads")
    private boolean mAreAdsAllowed;

    public String getContactPhotoUrl() {
        return mContactPhotoUrl;
    }

    public String getContactThumbnailUrl() {
        return mContactPhotoThumbnailUrl;
    }

    public String getContactName() {
        return mContactName;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public int getNumOfReportedAsSpam() {
        return mNumOfReportedAsSpam;
    }

    public boolean isBigSpammer() {
        return mIsBigSpammer;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean areAdsAllowed() {
        return mAreAdsAllowed;
    }
}
