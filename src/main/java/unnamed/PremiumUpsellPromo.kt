/*
 * Tracks the premium-upsell notification promo's show count and last-shown time in the
 * promo-trigger shared preferences. createState builds the PromoState from two fixed keys,
 * recordShown bumps the counter and stamps the current time through promoState, and getPriority
 * takes its value from PromotionType.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

/**
 * Notification promotion upselling premium.
 */
class PremiumUpsellPromo(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.NOTIFICATION_PREMIUM_UPSELL.priority

    override fun recordShown() {
        //update the trigger states
        val state = promoState
        state.counter.increment()
        // Wall-clock milliseconds, so device clock changes shift the stored time.
        state.timestamp.setTimestamp(System.currentTimeMillis())
    }

    override fun createState(): PromoState {
        val promoSharedPrefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            SharedPrefsCounter(promoSharedPrefs, "promo_notification_premium_upsell_show_count"),
            PrefsLongStore(
                promoSharedPrefs,
                "promo_notification_premium_upsell_last_shown_timestamp"
            )
        )
    }
}
