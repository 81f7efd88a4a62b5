// Stand-in for the Google Mobile Ads Next-Gen SDK: why a full-screen ad could not be shown.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class FullScreenContentError {
    public enum ErrorCode { INTERNAL_ERROR, AD_REUSED, NOT_READY, APP_NOT_FOREGROUND, MEDIATION_SHOW_ERROR }

    private final ErrorCode code;
    private final String message;

    public FullScreenContentError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
