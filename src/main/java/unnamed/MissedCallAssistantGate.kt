/*
 * Gates a default-dialer ad. register installs an AssistantCallback in the shared provider holder;
 * its isLoaded asks shouldShow, and its load counts one more showing. shouldShow refuses entitled
 * users, a disabled remote flag and users at the daily limit, then applies the remote percentage.
 * The count and its day are kept in PrefsStore, so the limit only counts showings reported through
 * load.
 */
package unnamed

import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import java.time.LocalDate

internal object MissedCallAssistantGate {

    class AssistantCallback : AdUnitLoader {

        override fun load() {
            PrefsStore.dialerAdShownCount = PrefsStore.dialerAdShownCount + 1
        }

        override fun isLoaded(): Boolean {
            return MissedCallAssistantGate.shouldShow()
        }

        override fun getConfig(): LifecycleAwareFlowProvider {
            return AssistantAction()
        }
    }

    fun register() {
        ServiceProviderHolder.getOrCreate().setProvider(AssistantCallback())
    }

    private fun shouldShow(): Boolean {
        val billing = FeatureFlags.BillingEntitlementsInstance.isEntitled()
        if (billing) return false

        val config = ConfigsRemoteFile
        if (!config.isDefaultDialerAdEnabled) return false

        val todayDay = LocalDate.now().dayOfYear

        // Reset the daily counter when the day changes
        if (PrefsStore.dialerAdShownDay != todayDay) {
            PrefsStore.dialerAdShownDay = todayDay
            PrefsStore.dialerAdShownCount = 0
        }

        // With a limit of 3, the check returns false after three load calls on the same day.
        if (PrefsStore.dialerAdShownCount >=
            config.defaultDialerAdFrequencyLimit
        ) return false

        // At 0 the dialog never shows, at 100 it always does; otherwise a draw from 0 to 99
        // decides, so 30 shows on draws below 30.
        val percentage = config.defaultDialerAdUserPercentage
        return when (percentage) {
            0 -> false
            100 -> true
            else -> {
                val random = (0 until 100).random()
                random < percentage
            }
        }
    }
}
