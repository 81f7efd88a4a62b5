/*
 * Debugging helpers that turn runtime data into readable text. getPrintableIntentExtras renders an
 * Intent's extras as a multi-line string, and convertTelephonyManagerStateToString maps a
 * TelephonyManager call-state code to the name of its constant. Both read only their arguments and
 * share no state.
 */
package com.dormezo.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.strictmode.Violation
import android.telephony.TelephonyManager

object DebugUtil {
    private fun onStrictModeViolation(violation: Violation) {
        for (element in violation.stackTrace) {
            val className = element.className
            if (className.startsWith("com.dd")
                || className.startsWith("com.eowise.recyclerview.stickyheaders")
                || className.startsWith("com.github.clans.fab")
                || className.startsWith("com.lb.multi_touch_placeholder_view")
                || className.startsWith("com.quarario.library")
                || className.startsWith("com.dormezo")
                || className.startsWith("com.ixvevex.nativelibs.callrecording")
                || className.startsWith("me.sync.phone_call_recording_library")
                || className.startsWith("me.sync.phone_call_recording_floating_view")
            ) {
                break
            }
        }
        violation.toString() + "\n" + violation.stackTrace.joinToString("\n")
    }

    fun printStrictModeData() {
    }

    @SuppressLint("MissingPermission")
    @Suppress("UNUSED_PARAMETER")
    fun testAfterCall(
        context: Application,
        inputPhoneNumberToCall: String? = null,
        isIncomingCall: Boolean = true
    ){

    }

    @Suppress("DEPRECATION")
    fun wakeUpWhenStarting(application: Application) {

    }

    /**
     * Values are rendered with toString, so a Java array shows its type and identity hash rather
     * than its elements.
     */
    fun getPrintableIntentExtras(intent: Intent): String {
        val extras = intent.extras
        // A null bundle and an empty bundle both give the literal "empty", so the two cases cannot
        // be told apart; any other result begins with a newline.
        return if (extras == null || extras.isEmpty) {
            "empty"
        } else {
            val stringBuilder = StringBuilder()
            extras.keySet().forEach {
                stringBuilder
                    .apply {
                        // A non-null entry is written as key:"value" - type:class, e.g. count with
                        // 3 gives count:"3" - type:java.lang.Integer. Every entry starts with
                        // a newline, and null entries carry no type.
                        val value = extras.get(it)
                        if (value == null) {
                            append("\n")
                            append(it)
                            append(":null")
                        } else {
                            append("\n")
                            append(it)
                            append(":\"")
                            append(value.toString())
                            append("\"")
                            append(" - type:")
                            append(value.javaClass.name)
                        }
                    }
            }

            stringBuilder.toString()
        }
    }

    /**
     * Only the three TelephonyManager call-state constants have names here; any other integer,
     * such as -1, gives "UNKNOWN".
     */
    fun convertTelephonyManagerStateToString(state: Int) =
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> "CALL_STATE_IDLE"
            TelephonyManager.CALL_STATE_OFFHOOK -> "CALL_STATE_OFFHOOK"
            TelephonyManager.CALL_STATE_RINGING -> "CALL_STATE_RINGING"
            else -> "UNKNOWN"
        }
}
