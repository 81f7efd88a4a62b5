/*
 * Promo rule that passes only when remote config enables the default dialer feature,
 * DialerRoleHelper reports that the context is not the default dialer, and enough calls have
 * passed since the last promo.
 */
package unnamed

import android.content.Context
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

class PromoTriggerRule : PromoRule() {

    override fun shouldShow(
        state: PromoState,
        triggerContext: PromoContext,
        context: Context,
    ): Boolean {
        if (!ConfigsRemoteFile.isDefaultDialerEnabled) {
            return false
        }

        if (DialerRoleHelper.isDefaultDialer(context)) {
            return false
        }

        val minTimesCheckingIdentity =
            if (SettingsStore.isCallRecordingSupported(App.INSTANCE)) 2 else 40

        val promoElapsedTimes = state.lastPromoCounter?.get() ?: 0
        // With call recording supported the threshold is 2, otherwise 40. For example, 45 total
        // calls and a last promo counter of 3 give 42, which passes 40.
        val timesSinceLastPromo = triggerContext.totalCalls - promoElapsedTimes
        return timesSinceLastPromo >= minTimesCheckingIdentity
    }

    companion object
}
