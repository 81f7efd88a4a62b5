/*
 * Reports to analytics whether notification listener access is now held. Access counts as granted
 * when either the permission manager or the notification service reports it. One call sends a
 * generic permission-response event tagged allowed or denied, then one specific granted or denied
 * event. The call is made from the permission activity each time it finishes.
 */
package com.dormezo.caller_id.notifications.ui

import android.content.Context
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.syncmeapp.App
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import me.sync.common.debug.Debug
import unnamed.EntryPointAccess
import unnamed.PermissionManager

object NotificationListenerPermissionAnalytics {

    /**
     * Lazy, so the app context is first read on the first tracking call rather than when the
     * object loads.
     */
    private val context: Context by lazy { App.getAppContext() }
    /**
     * Resolved through the entry point, since this object is not injected itself.
     */
    private val analytics: Analytics by lazy {
        EntryPointAccess.getEntryPoint(context).analytics
    }

    fun trackPermissionListenerGrantedResult() {
        // Either check being true is enough; only when both are false is the result reported as
        // denied.
        val isPermissionGranted = PermissionManager.isNotificationAccessGranted(context) || SystemNotificationsService.isEnabled()
        val permissionResponse = if (isPermissionGranted) "allowed" else "denied"
        analytics.track(
            EventToProvider.runtime_permissions_response,
            mapOf(
                "response" to permissionResponse,
                "permission" to "notification_listener",
            ),
        )
        Debug.Logger.logDebug("NListenerPermission", "isNotificationAccessGranted: $isPermissionGranted")
        if (isPermissionGranted) {
            analytics.track(EventToProvider.notification_listener_permission_granted)
        } else {
            analytics.track(EventToProvider.notification_listener_permission_denied)
        }
    }
}
