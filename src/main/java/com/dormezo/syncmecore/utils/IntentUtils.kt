package com.dormezo.syncmecore.utils

import android.content.Intent
import android.net.Uri

object IntentUtils {
    /** Opens the dialer on [phoneNumber]. */
    @JvmStatic
    fun getDialIntent(phoneNumber: String?): Intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber ?: "", null))

    /** Opens the SMS app on a message to [phoneNumbers], with [body] when given. */
    @JvmStatic
    fun getTextMessageIntent(body: String?, phoneNumbers: Array<String>): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumbers.joinToString(";"))).apply {
            if (body != null) putExtra("sms_body", body)
        }
}
