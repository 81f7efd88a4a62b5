package com.dormezo.syncmecore.utils

import android.content.Intent
import android.net.Uri

object IntentHelper {

    /** Opens the SMS app with [body] written to all of [phones]. */
    @JvmStatic
    fun createSmsIntent(body: String, vararg phones: String): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones.joinToString(";"))).putExtra("sms_body", body)

    /** A chooser, titled [chooserTitle], of the apps that can send [text] (with [subject]). */
    @JvmStatic
    fun createShareIntent(chooserTitle: String, text: String, subject: String): Intent =
        Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text),
            chooserTitle
        )
}
