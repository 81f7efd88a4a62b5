package unnamed

import android.os.Bundle
import com.dalvetec.me.adssdk.AdsManager
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest

/**
 * Asks for non-personalized ads while the user has not given ad consent.
 */
fun <T : AdRequest.Builder> T.applyRequestDefaults(): T = apply {
    if (!AdsManager.isConsentGranted) {
        setGoogleExtrasBundle(Bundle().apply { putString("npa", "1") })
    }
}
