/*
 * Referral link reply exposing the one URL read from the url key; getUrl returns null when the
 * server leaves the key out.
 */
package com.dormezo.web_services.smartcloud.invitations.responses;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

public class DCGetReferralUrlResponse extends BaseDCResponse {

    private static final long serialVersionUID = -3942344714013310857L;

    //region ====================================== Json Mapping ======================================
    @SerializedName("url")
    private String mUrl;
    //endregion

    //region ====================================== Getters And Setters ======================================
    public String getUrl() {
      return mUrl;
    }
    //endregion
}
