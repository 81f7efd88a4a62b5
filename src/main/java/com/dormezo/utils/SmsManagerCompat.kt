package com.dormezo.utils

import android.content.Context
import android.os.Build
import android.telephony.SmsManager

/**
 * The SmsManager of the default SMS subscription or of a given one: from API 31 through the
 * system service, earlier through SmsManager's static accessors.
 */
object SmsManagerCompat {
    fun getDefault(context: Context): SmsManager =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(SmsManager::class.java)
        } else {
            @Suppress("DEPRECATION")
            SmsManager.getDefault()
        }

    fun getSmsManagerForSubscriptionId(context: Context, subscriptionId: Int): SmsManager =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getDefault(context).createForSubscriptionId(subscriptionId)
        } else {
            @Suppress("DEPRECATION")
            SmsManager.getSmsManagerForSubscriptionId(subscriptionId)
        }
}
