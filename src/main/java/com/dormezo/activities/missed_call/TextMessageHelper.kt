package com.dormezo.activities.missed_call

import android.app.Activity
import android.content.Intent
import android.provider.Telephony
import com.dormezo.syncmecore.utils.IntentUtils

object TextMessageHelper {
    /** Opens the default SMS app on a message to [phoneNumber]; throws IllegalStateException when there is none. */
    @JvmStatic
    fun sendTextMessage(activity: Activity, phoneNumber: String) {
        val smsPackage = Telephony.Sms.getDefaultSmsPackage(activity)
            ?: throw IllegalStateException("no default SMS app")
        activity.startActivity(IntentUtils.getTextMessageIntent(null, arrayOf(phoneNumber)).setPackage(smsPackage).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
