package unnamed

import android.content.Context
import com.dormezo.utils.promoTriggersSharedPrefs

/**
 * Notification promotion upselling premium.
 */
class PremiumUpsellPromo(context: Context) : PromoBase(context) {
    companion object {
        @JvmField
        val promoId = PromoBase.promoId
    }

    override val priority: Int
        get() = PromotionType.NOTIFICATION_PREMIUM_UPSELL.priority

    override fun recordShown() {
        //update the trigger states
        val state = promoState()
        // Each showing bumps the counter and stores the wall-clock time in milliseconds.
        state.counter.increment()
        state.timestamp.setTimestamp(System.currentTimeMillis())
    }

    override fun createTriggerState(): PromoState {
        val promoSharedPrefs = context.promoTriggersSharedPrefs
        // Keys are specific to this promo, so its count and timestamp stay separate from other
        // promos.
        return PromoState(
            SharedPrefsCounter(promoSharedPrefs, "promo_notification_premium_upsell_show_count"),
            PrefsLongStore(
                promoSharedPrefs,
                "promo_notification_premium_upsell_last_shown_timestamp"
            )
        )
    }
}
