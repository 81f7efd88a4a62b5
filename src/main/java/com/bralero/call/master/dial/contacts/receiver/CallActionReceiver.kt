/*
 * Turns call-action broadcasts into a single in-app broadcast with a fixed action. That broadcast
 * carries the phone number and a PHONE_CALL_ACTION_TYPE string chosen from the incoming action, so
 * listeners read one type extra instead of matching six action strings.
 */
package com.bralero.call.master.dial.contacts.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Forwards a received call action as a local PHONE_CALL_ACTION broadcast.
 */
class CallActionReceiver : BroadcastReceiver() {
    /**
     * The phone number is copied as it is. If the incoming intent has none, the forwarded extra is
     * null.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val phoneCallActionIntent = Intent("com.bralero.call.master.dial.contacts.PHONE_CALL_ACTION")
            .putExtra(
                "EXTRA_CALL_PHONE_NUMBER",
                intent.getStringExtra("EXTRA_CALL_PHONE_NUMBER")
            )

        // An unmatched action sets no type, but the broadcast is still sent with only the number.
        when (intent.action) {
            ACTION_ACCEPT_CALL ->
                phoneCallActionIntent.putExtra(
                    "PHONE_CALL_ACTION_TYPE",
                    "PHONE_CALL_ACTION_TYPE_ACCEPT_CALL"
                )

            ACTION_DECLINE_CALL ->
                phoneCallActionIntent.putExtra(
                    "PHONE_CALL_ACTION_TYPE",
                    "PHONE_CALL_ACTION_TYPE_DECLINE_CALL"
                )

            ACTION_HANG_UP_CALL ->
                phoneCallActionIntent.putExtra(
                    "PHONE_CALL_ACTION_TYPE",
                    "PHONE_CALL_ACTION_TYPE_HANG_UP_CALL"
                )

            ACTION_TOGGLE_ON_HOLD_CALL ->
                phoneCallActionIntent.putExtra(
                    "PHONE_CALL_ACTION_TYPE",
                    "PHONE_CALL_ACTION_TYPE_TOGGLE_ON_HOLD_CALL"
                )

            // Mute is the only action that also forwards a value: EXTRA_TOGGLE_MUTE, which is
            // false when the incoming intent lacks it.
            ACTION_TOGGLE_MUTE_CALL ->
                phoneCallActionIntent
                    .putExtra(
                        "PHONE_CALL_ACTION_TYPE",
                        "PHONE_CALL_ACTION_TYPE_TOGGLE_MUTE"
                    ).putExtra(
                        "EXTRA_TOGGLE_MUTE",
                        intent.getBooleanExtra("EXTRA_TOGGLE_MUTE", false)
                    )

            ACTION_TOGGLE_SPEAKER ->
                phoneCallActionIntent.putExtra(
                    "PHONE_CALL_ACTION_TYPE",
                    "PHONE_CALL_ACTION_TYPE_TOGGLE_SPEAKER"
                )
        }

        // LocalBroadcastManager delivers only to receivers registered with it in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(phoneCallActionIntent)
    }

    /**
     * The incoming intent's action must equal one of these strings for a type to be set.
     */
    companion object {
        const val ACTION_ACCEPT_CALL = "action_accept_call"
        const val ACTION_DECLINE_CALL = "action_decline_call"
        const val ACTION_HANG_UP_CALL = "action_hang_up_call"
        const val ACTION_TOGGLE_ON_HOLD_CALL = "action_toggle_on_hold_call"
        const val ACTION_TOGGLE_MUTE_CALL = "action_toggle_mute_call"
        const val ACTION_TOGGLE_SPEAKER = "action_toggle_speaker"
    }
}
