package com.dormezo.web_services.smartcloud.general.data_contract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

/**
 * Reply of register_2: the access token, the premium state and any referral gift, keyed as in
 * DCRedeemCodeResponse.
 */
public class DCRegisterUserResponse extends BaseDCResponse {
    private static final long serialVersionUID = 1L;

    @SerializedName("token")
    private String mToken = "";
    @SerializedName("is_premium")
    private boolean mIsPremium;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("calls_assistant_link")
    private String mCallsAssistantLink;
    @SerializedName("gift_product_id")
    private String mGiftProductId;
    @SerializedName("gift_expiry_date")
    private long mExpirationDate;
    @SerializedName("referral_name")
    private String mReferralName;
    @SerializedName("referral_picture")
    private String mRefferalPictureUrl;

    public String getToken() {
        return mToken;
    }

    public boolean isPremium() {
        return mIsPremium;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getCallsAssistantLink() {
        return mCallsAssistantLink;
    }

    public String getGiftProductId() {
        return mGiftProductId;
    }

    public long getExpirationDate() {
        return mExpirationDate;
    }

    public String getReferralName() {
        return mReferralName;
    }

    public String getRefferalPictureUrl() {
        return mRefferalPictureUrl;
    }
}
