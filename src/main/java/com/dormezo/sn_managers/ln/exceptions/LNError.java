/*
 * Gson target for a LinkedIn error response, mapping status, error code, message and request id;
 * only the message and numeric status are read back.
 */
package com.dormezo.sn_managers.ln.exceptions;

import com.google.gson.annotations.SerializedName;

public class LNError {

    @SerializedName("status")
    private long mStatus;

    @SerializedName("errorCode")
    private String mErrorCode;

    @SerializedName("message")
    private String mMessage;

    @SuppressWarnings("unused")
    @SerializedName("requestId")
    private String mRequestId;

    public String getMessage() {
        return mMessage;
    }

    public long getStatus() {
        return mStatus;
    }
}
