package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class PremiumChurnedTrigger(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.NOTIFICATION_PREMIUM_CHURNED.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(prefs, "promo_notification_premium_churned_show_count"),
            timestamp = PrefsLongStore(prefs, "promo_notification_premium_churned_last_shown_timestamp"),
        )
    }

    override fun recordShown() {
        promoState.counter.increment()
        promoState.timestamp.setTimestamp(System.currentTimeMillis())
    }
}
