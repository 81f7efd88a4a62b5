package unnamed

import android.content.Context

import com.dormezo.utils.getPromoTriggersSharedPrefs

/**
 * Records showings of the premium special offer notification in its own counter and timestamp.
 */
class PremiumOfferNotificationTrigger(context: Context) : PromoBase(context) {

    override val priority: Int
        get() = PromotionType.NOTIFICATION_PREMIUM_SPECIAL_OFFER.priority

    override fun recordShown() {
        val state = store
        state.showCount.increment()
        state.lastShown.setTimestamp(System.currentTimeMillis())
    }

    /**
     * Keys are specific to this offer, so its count and time stay apart from other promotions
     * sharing these preferences.
     */
    override fun createStore(): PromoState {
        val sharedPreferences = context.getPromoTriggersSharedPrefs()
        return PromoState(
            showCount = SharedPrefsCounter(
                sharedPreferences = sharedPreferences,
                key = "promo_notification_premium_special_offer_show_count"
            ),
            lastShown = PrefsLongStore(
                prefs = sharedPreferences,
                key = "promo_notification_premium_special_offer_last_shown_timestamp"
            )
        )
    }
}
