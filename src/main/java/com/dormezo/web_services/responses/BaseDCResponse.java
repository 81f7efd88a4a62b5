package com.dormezo.web_services.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Error fields every backend reply carries; a missing error_code reads as 0, which is success.
 */
public class BaseDCResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("error_code")
    private int mErrorCode;

    @SerializedName("error_description")
    private String mErrorDescription;

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

    public boolean isSuccess() {
        return mErrorCode == 0;
    }
}
