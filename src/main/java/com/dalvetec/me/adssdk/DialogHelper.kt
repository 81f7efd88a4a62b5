package com.dalvetec.me.adssdk

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform

/**
 * Shows the ad consent form. A forced call opens the privacy options, where an earlier choice can
 * be changed; otherwise the form shows only while consent is still required.
 */
internal class DialogHelper {
    fun show(activity: Activity, isForce: Boolean, dismissCallback: (() -> Unit)?) {
        val onDismissed = ConsentForm.OnConsentFormDismissedListener { dismissCallback?.invoke() }
        if (isForce) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, onDismissed)
        } else {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, onDismissed)
        }
    }
}
