package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class AfterCallBannerTrigger(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromoType.BANNER_AFTER_CALL_DEFAULT_DIALER.priority

    override fun buildTriggerConfig(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()

        return PromoState(
            lastCall = PromoFrequencyRule(),
            lastAnalytics = PromoTimeRule(),
            afterCallSessions = SharedPrefsCounter(
                prefs,
                "promo_trigger_dialer_banner_after_call_sessions_count"
            ),
            lastDialerBannerShowCallCounts = SharedPrefsCounter(
                prefs,
                "promo_trigger_dialer_banner_last_show_call_count"
            )
        )
    }

    override fun refreshCallCounts() {
           // Before-call count restarts at zero; after-call count becomes the stored incoming plus
           // outgoing total, e.g. 3 + 4 = 7.
           beforeCallCounts.counter?.set(0)

           val prefs = context.getPromoTriggersSharedPrefs()
           // These keys name persisted counters; renaming one starts it again from zero.
           val callCount = SharedPrefsCounter(prefs, "promo_trigger_income_call_count").get() +
                   SharedPrefsCounter(prefs, "promo_trigger_outcome_call_count").get()

           // Nothing is set when the counter is null.
           afterCallCounts.counter?.set(callCount)
       }
}
