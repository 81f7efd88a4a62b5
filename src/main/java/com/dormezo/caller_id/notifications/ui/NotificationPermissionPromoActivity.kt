/*
 * A trampoline screen: on creation it records two analytics events, opens the system
 * notification-listener settings and finishes at once. It never shows any interface of its own.
 */
package com.dormezo.caller_id.notifications.ui

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Activity that just opens the notifications-listener settings activity so that user can grant that permission
 */
@AndroidEntryPoint
class NotificationPermissionPromoActivity : Hilt_NotificationPermissionPromoActivity() {

    @Inject
    lateinit var analytics: Analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects analytics inside super.onCreate, so the tracking calls below must stay
        // after this line.
        super.onCreate(savedInstanceState)

        analytics.track(
            EventToProvider.notification_listener_promo_clicked,
            mapOf("notification_type" to "notification_listener")
        )

        analytics.track(
            EventToProvider.notification_listener_settings_opened,
            mapOf("source" to "notification_listener")
        )

        val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        // Without a new-task flag the settings screen would be stacked into this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        // Finishing right away means that returning from settings does not land on this empty
        // activity.
        finish()
    }
}
