/*
 * Defines the call-history upgrade banner promotion, which keeps its show count and last-shown
 * time under fixed keys in the promo-triggers shared preferences.
 */
package unnamed

import android.content.Context

import com.dormezo.utils.getPromoTriggersSharedPrefs

internal class CallHistoryUpgradeBannerPromo(context: Context) : PromoBase(context) {
    /**
     * The priority comes from the PromotionType entry, not from a local constant.
     */
    override fun getPriority(): Int = PromotionType.BANNER_CALL_HISTORY_UPGRADE_PRO.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()

        return PromoState(
            counter = SharedPrefsCounter(prefs, "promo_banner_call_history_upgrade_pro_show_count"),
            timestamp = PrefsLongStore(prefs, "promo_banner_call_history_upgrade_pro_last_shown_timestamp"),
        )
    }

    /**
     * Each call adds one to the count and stores the current wall-clock time, so both keys are
     * updated together.
     */
    override fun recordShown() {
        val state = promoState

        state.counter.increment()
        state.timestamp.setTimestamp(System.currentTimeMillis())
    }
}
