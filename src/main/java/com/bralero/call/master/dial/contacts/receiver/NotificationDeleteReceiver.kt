/*
 * Watches notification delete intents and uses the injected CallNotifier to hide the notifications
 * when the intent's type extra is 0.
 */
package com.bralero.call.master.dial.contacts.receiver

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.CallNotifier

@AndroidEntryPoint
class NotificationDeleteReceiver : Hilt_NotificationDeleteReceiver() {

    @Inject
    lateinit var notificationsManager: CallNotifier


    /**
     * Hides the notifications when a deleted notification carries type 0.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // The Hilt base class injects fields in onReceive, so this must run before
        // notificationsManager is used.
        super.onReceive(context, intent)
        // A null intent yields null and a missing extra yields -1. Neither matches 0, so nothing
        // is hidden.
        val type = intent?.getIntExtra(
            NOTIFICATION_TYPE_EXTRA,
            -1
        )
        when (type) {
            0 -> {
                notificationsManager.hideNotifications()
            }
        }
    }

    companion object {
        const val NOTIFICATION_TYPE_EXTRA = "notification_type_extra"
    }
}
