/*
 * Reply to redeeming a referral code. On success it carries the gifted product id, the gift's
 * expiry and the referrer's name and picture URL. On failure, the constants name the error codes
 * the server can send.
 */
package com.dormezo.web_services.smartcloud.invitations.responses;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

public class DCRedeemCodeResponse extends BaseDCResponse {

    /**
     * Compare these with the base response's getErrorCode to tell an already used, expired or
     * unknown code apart.
     */
    public static final int ALREADY_REDEEMED = 6201;
    public static final int CODE_EXPIRED = 6202;
    public static final int UNKNOWN_REFERRAL = 6203;

    private static final long serialVersionUID = 1633790810220460665L;

    //region ====================================== Json Mapping ======================================
    @SerializedName("gift_product_id")
    private String mGiftGrantedByReferral;
    /**
     * Stays 0 when gift_expiry_date is absent, so 0 means no expiry was sent.
     */
    @SerializedName("gift_expiry_date")
    private long mExpirationDate;
    @SerializedName("referral_name")
    private String mReferralName;
    @SerializedName("referral_picture")
    private String mReferralPictureUrl;
    //endregion

    //region ====================================== Getters ======================================
    public long getExpirationDate() {
      return mExpirationDate;
    }

    public String getGiftGrantedByReferral() {
      return mGiftGrantedByReferral;
    }

    public String getReferralName() {
      return mReferralName;
    }

    public String getReferralPictureUrl() {
      return mReferralPictureUrl;
    }
    //endregion
}
