/*
 * Allows the promo only while notification access is not granted, and ignores the promo state.
 */
package unnamed

import android.content.Context

class PermissionTriggerCondition() : AcceptanceRule() {
    override fun shouldShow(
        state: PromoState,
        triggerContext: PromoContext,
        context: Context
    ): Boolean {
        return !PermissionManager.isNotificationAccessGranted(context)
    }
}
