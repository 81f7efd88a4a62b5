// Stand-in for the Google Mobile Ads Next-Gen SDK: an ad request for one ad unit.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

public class AdRequest {
    private final String adUnitId;
    protected Bundle googleExtrasBundle = new Bundle();

    protected AdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Bundle getGoogleExtrasBundle() {
        return googleExtrasBundle;
    }

    public static class Builder {
        protected final String adUnitId;
        protected Bundle googleExtrasBundle = new Bundle();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setGoogleExtrasBundle(Bundle extras) {
            googleExtrasBundle = extras;
            return this;
        }

        public AdRequest build() {
            AdRequest request = new AdRequest(adUnitId);
            request.googleExtrasBundle = googleExtrasBundle;
            return request;
        }
    }
}
