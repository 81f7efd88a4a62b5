package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class DefaultDialerFullControlNotification(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.NOTIFICATION_DEFAULT_DIALER_FULL_CONTROL.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(prefs, "promo_notification_default_dialer_full_control_show_count"),
            timestamp = PrefsLongStore(prefs, "promo_notification_default_dialer_full_control_last_shown_timestamp"),
        )
    }

    override fun recordShown() {
        promoState.counter.increment()
        promoState.timestamp.setTimestamp(System.currentTimeMillis())
    }
}
