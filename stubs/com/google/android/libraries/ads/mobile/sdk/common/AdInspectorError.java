// Stand-in for the Google Mobile Ads Next-Gen SDK: the error the ad inspector reports when it closes.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdInspectorError {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;

    private final int code;
    private final String message;

    public AdInspectorError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdInspectorError(code=" + code + ", message=" + message + ")";
    }
}
