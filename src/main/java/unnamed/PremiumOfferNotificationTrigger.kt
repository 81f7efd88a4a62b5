/*
 * Tracks the premium special-offer notification promo: recordShown bumps a persisted counter and
 * stores the current time, both backed by the promo-triggers shared preferences that createState
 * opens. Priority comes from the matching PromotionType entry.
 */
package unnamed

import android.content.Context

import com.dormezo.utils.getPromoTriggersSharedPrefs

class PremiumOfferNotificationTrigger(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.NOTIFICATION_PREMIUM_SPECIAL_OFFER.priority

    override fun recordShown() {
        val state = promoState
        state.counter.increment()
        state.timestamp.setTimestamp(System.currentTimeMillis())
    }

    /**
     * These two keys must stay unchanged, or existing stored counts and timestamps would no longer
     * be read.
     */
    override fun createState(): PromoState {
        val sharedPreferences = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(
                prefs = sharedPreferences,
                key = "promo_notification_premium_special_offer_show_count"
            ),
            timestamp = PrefsLongStore(
                prefs = sharedPreferences,
                key = "promo_notification_premium_special_offer_last_shown_timestamp"
            )
        )
    }
}
