/*
 * Shows a promo only when the remote default-dialer flag is on, the app is not the default dialer,
 * and enough calls have passed since the stored counter.
 */
package unnamed

import android.content.Context
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

class CallCountTrigger: PromoRule() {
    override fun shouldShow(
        state: PromoState,
        triggerContext: TriggerContext,
        context: Context
    ): Boolean {
        if (!ConfigsRemoteFile.isDefaultDialerEnabled) return false
        if (DialerRoleHelper.isDefaultDialer(context)) return false

        val requiredExtraCalls = if (SettingsStore.isCallRecordingSupported(App.INSTANCE)) 3 else 10
        val shownCount = state.lastPromoCounter?.get() ?: 0
        // A missing counter counts as 0. For example, with recording supported, 13 total calls and
        // a counter of 10 give 3 >= 3, so it shows.
        return triggerContext.totalCalls - shownCount >= requiredExtraCalls
    }

    companion object
}
