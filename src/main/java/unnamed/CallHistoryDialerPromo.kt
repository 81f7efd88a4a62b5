/*
 * Tracks the call-history default-dialer banner in the promo-trigger shared preferences:
 * recordShown increments a show counter and stores the current time, and priority comes from the
 * matching PromotionType entry.
 */
package unnamed

import android.content.Context

import com.dormezo.utils.getPromoTriggersSharedPrefs

/**
 * Encourages user to make our dialer his/her default one
 */
internal class CallHistoryDialerPromo(context: Context) : PromoBase(context) {

    override fun recordShown() {
        promoState.apply {
            counter.increment()
            timestamp.setTimestamp(System.currentTimeMillis())
        }
    }

    override fun getPriority(): Int = PromotionType.BANNER_CALL_HISTORY_DEFAULT_DIALER.priority

    /**
     * The two preference keys keep the show count and last-shown time across launches, while the
     * frequency rule is created fresh for each state.
     */
    override fun createState(): PromoState =
            context.getPromoTriggersSharedPrefs().let { sharedPreferences ->
                PromoState(
                        counter = SharedPrefsCounter(sharedPreferences, "promo_banner_call_history_default_dialer_show_count"),
                        timestamp = PrefsLongStore(sharedPreferences, "promo_banner_call_history_default_dialer_last_shown_timestamp"),
                        lastPromoCounter = PromoFrequencyRule()
                )
            }
}
