/*
 * Promo rule that fires only when notification access is missing and the notification service is
 * disabled.
 */
package unnamed

import android.content.Context

import com.dormezo.caller_id.notifications.SystemNotificationsService

class NotificationsDisabledTrigger : PromoRule() {
    override fun shouldShow(state: PromoState, triggerContext: TriggerContext, context: Context): Boolean {
        val isGranted = PermissionManager.isNotificationAccessGranted(context)
        // When access is granted there is no promo, so the service check is skipped.
        if (isGranted) {
            return false
        }

        val isEnabled = SystemNotificationsService.isEnabled()
        return !isEnabled
    }
}
