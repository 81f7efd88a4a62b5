// Stand-in for the Mintegral (MBridge) SDK: keeps the consent status the app sets; no ads are served.
package com.mbridge.msdk.out;

import android.content.Context;

public final class MBridgeSDK {
    private volatile int consentStatus = -1;

    MBridgeSDK() {
    }

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }
}
