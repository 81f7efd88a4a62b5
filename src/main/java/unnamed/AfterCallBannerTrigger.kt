/*
 * Promo trigger for the after-call banner whose state keeps its counters in the promo-trigger
 * shared preferences. After the banner is shown, the session count restarts and the current total
 * call count is saved.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class AfterCallBannerTrigger(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.BANNER_AFTER_CALL_DEFAULT_DIALER.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()

        return PromoState(
            counter = PromoFrequencyRule(),
            timestamp = PromoTimeRule(),
            sessionsCounter = SharedPrefsCounter(
                prefs,
                "promo_trigger_dialer_banner_after_call_sessions_count"
            ),
            lastPromoCounter = SharedPrefsCounter(
                prefs,
                "promo_trigger_dialer_banner_last_show_call_count"
            )
        )
    }

    override fun recordShown() {
           promoState.sessionsCounter?.set(0)

           val prefs = context.getPromoTriggersSharedPrefs()
           // Sum of the two stored call counters, e.g. 3 and 4 give 7, saved as the call count at
           // the last show.
           val callCount = SharedPrefsCounter(prefs, "promo_trigger_income_call_count").get() +
                   SharedPrefsCounter(prefs, "promo_trigger_outcome_call_count").get()

           promoState.lastPromoCounter?.set(callCount)
       }
}
