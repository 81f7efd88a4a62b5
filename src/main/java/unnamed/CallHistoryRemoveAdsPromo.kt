/*
 * Promo for the call-history remove-ads banner: its priority comes from its PromotionType entry,
 * and its state is a show counter and a last-shown timestamp kept in the promo-triggers shared
 * preferences.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class CallHistoryRemoveAdsPromo(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.BANNER_CALL_HISTORY_REMOVE_ADS.priority

    override fun createState(): PromoState {
        val sharedPrefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            SharedPrefsCounter(sharedPrefs, "promo_banner_call_history_remove_ads_show_count"),
            PrefsLongStore(sharedPrefs, "promo_banner_call_history_remove_ads_last_shown_timestamp"),
        )
    }

    /**
     * Each showing increments the counter and stores the current wall-clock time in milliseconds.
     */
    override fun recordShown() {
        val s = promoState
        s.counter.increment()
        s.timestamp.setTimestamp(System.currentTimeMillis())
    }
}
