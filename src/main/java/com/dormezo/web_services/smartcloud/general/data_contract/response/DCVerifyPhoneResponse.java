/*
 * Phone verification reply holding a timeout in milliseconds, read from the timeout key. Its
 * constants name error codes the server can send for this call.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

public class DCVerifyPhoneResponse extends BaseDCResponse {

    /**
     * Compare these with the base response's getErrorCode to tell the failure cases apart.
     */
    public static final int INVALID_PHONE_NUMBER = 4102;
    public static final int SMS_SENDING_FAILED = 5679;
    public static final int VOICE_CALL_FAILED = 5682;
    public static final int VERIFICATION_BAD_TOKEN = 5687;

    private static final long serialVersionUID = -2086384069087616913L;

    //region ====================================== Json Mapping ======================================
    @SerializedName("timeout")
    private long mTimeoutMilli;
    //endregion

    //region ====================================== Getters And Setters ======================================
    public long getTimeoutMilli() {
        return mTimeoutMilli;
    }
    //endregion
}
