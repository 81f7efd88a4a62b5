package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class DefaultDialerSpamProtectionDisabledNotification(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION_DISABLED.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(prefs, "promo_notification_default_dialer_spam_protection_disabled_show_count"),
            timestamp = PrefsLongStore(prefs, "promo_notification_default_dialer_spam_protection_disabled_last_shown_timestamp"),
        )
    }

    override fun recordShown() {
        promoState.counter.increment()
        promoState.timestamp.setTimestamp(System.currentTimeMillis())
    }
}
