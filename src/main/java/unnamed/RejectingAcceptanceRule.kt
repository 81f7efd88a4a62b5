/*
 * Ignores state, trigger and context; the answer comes from RateUsManager.shouldShowDialog(false).
 */
package unnamed

import android.content.Context

class RejectingAcceptanceRule : PromoRule() {

    override fun shouldShow(state: PromoState, triggerContext: TriggerContext, context: Context): Boolean {
        return RateUsManager.shouldShowDialog(false)
    }
}
