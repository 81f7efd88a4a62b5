package com.dormezo.activities.caller_id_clips_notification_permission

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.permissions.PermissionChecker
import com.dormezo.syncmecore.permissions.PermissionChecker.NotificationAccessStatus
import com.dormezo.utils.analytics.AnalyticsService.CallerIdClipEvent
import com.dormezo.utils.analytics.AnalyticsService.trackCallerIdClipEvent
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import kotlinx.android.synthetic.main.caller_id_clips_notification_permission.*

class CallerIdClipsNotificationPermissionActivity : TrackableBaseActionBarActivity() {
    companion object {
        private const val REQUEST_CODE_OPEN_NOTIFICATION_ACCESS_SETTINGS = 1
    }

    @SuppressLint("InflateParams")
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        setContentView(R.layout.caller_id_clips_notification_permission)

        // The title string contains HTML markup that must be rendered, not shown as text.
        titleTextView.text = HtmlCompat.fromHtml(getString(R.string.caller_id_clips_notification_permission__title), FROM_HTML_MODE_LEGACY)

        notNowButton.setOnClickListener { finish() }

        turnOnButton.setOnClickListener {
            val intent = PermissionChecker.prepareOpenNotificationAccessSettings()
            startActivityForResult(intent, REQUEST_CODE_OPEN_NOTIFICATION_ACCESS_SETTINGS)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored. The permission status is read directly, and any status other
        // than GRANTED or DENIED is not tracked.
        when (PermissionChecker.getNotificationAccessPermissionStatus(this)){
            NotificationAccessStatus.GRANTED -> trackCallerIdClipEvent(CallerIdClipEvent.GRANTED_NOTIFICATION_PERMISSION)
            NotificationAccessStatus.DENIED -> trackCallerIdClipEvent(CallerIdClipEvent.DENIED_NOTIFICATION_PERMISSION)
        }
        // Closes whether or not access was granted.
        finish()
    }
}
