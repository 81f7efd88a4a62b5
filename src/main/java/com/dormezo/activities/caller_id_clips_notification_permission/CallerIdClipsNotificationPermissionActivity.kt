/*
 * Asks the user to grant notification access to SystemNotificationsService. One button dismisses
 * the screen and the other opens the system settings page for that access. When settings returns,
 * onActivityResult reads whether access is now granted, tracks either a granted or a denied event,
 * and closes the screen. A screen dismissed with "not now" tracks nothing.
 */
package com.dormezo.activities.caller_id_clips_notification_permission

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import android.widget.Button
import android.widget.TextView
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.AnalyticsService.CallerIdClipEvent
import com.dormezo.utils.analytics.AnalyticsService.trackCallerIdClipEvent
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import unnamed.PermissionManager

class CallerIdClipsNotificationPermissionActivity : TrackableBaseActionBarActivity() {
    companion object {
        private const val REQUEST_CODE_OPEN_NOTIFICATION_ACCESS_SETTINGS = 1
    }

    @SuppressLint("InflateParams")
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        setContentView(R.layout.caller_id_clips_notification_permission)

        // The title resource is parsed as HTML in legacy mode, so markup inside the string shows
        // as styled text.
        findViewById<TextView>(R.id.titleTextView).text = HtmlCompat.fromHtml(getString(R.string.caller_id_clips_notification_permission__title), FROM_HTML_MODE_LEGACY)

        findViewById<Button>(R.id.notNowButton).setOnClickListener { finish() }

        findViewById<Button>(R.id.turnOnButton).setOnClickListener {
            // The settings intent is built for this app's service class name, so the user lands on
            // the entry for that listener.
            val intent = PermissionManager.createNotificationAccessSettingsIntent(this, SystemNotificationsService::class.java.name)
            startActivityForResult(intent, REQUEST_CODE_OPEN_NOTIFICATION_ACCESS_SETTINGS)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored. The permission status is read directly.
        if (PermissionManager.isNotificationAccessGranted(this)) {
            trackCallerIdClipEvent(CallerIdClipEvent.GRANTED_NOTIFICATION_PERMISSION)
        } else {
            trackCallerIdClipEvent(CallerIdClipEvent.DENIED_NOTIFICATION_PERMISSION)
        }
        // The screen closes after either outcome, so returning from settings never shows the
        // prompt again.
        finish()
    }
}
