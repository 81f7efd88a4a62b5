package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class DefaultDialerSpamProtectionNotification(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(prefs, "promo_notification_default_dialer_spam_protection_show_count"),
            timestamp = PrefsLongStore(prefs, "promo_notification_default_dialer_spam_protection_last_shown_timestamp"),
        )
    }

    override fun recordShown() {
        promoState.counter.increment()
        promoState.timestamp.setTimestamp(System.currentTimeMillis())
    }
}
