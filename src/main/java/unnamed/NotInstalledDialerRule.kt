/*
 * Promotion rule that passes only while notification access is not granted, ignoring the promotion
 * state and trigger context.
 */
package unnamed

import android.content.Context

class NotInstalledDialerRule() : PromoRule() {

    override fun shouldShow(
        state: PromoState,
        triggerContext: TriggerContext,
        context: Context
    ): Boolean {
        val notAllowedToAccessNotifications =
            !PermissionManager.isNotificationAccessGranted(context)
        return notAllowedToAccessNotifications
    }
}
