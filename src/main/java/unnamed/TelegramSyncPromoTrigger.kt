/*
 * Tracks how often and when the Telegram sync notification promo was shown, keeping a show counter
 * and a last-shown time under fixed keys in the promo triggers preferences.
 */
package unnamed

import android.content.Context

import com.dormezo.utils.getPromoTriggersSharedPrefs

class TelegramSyncPromoTrigger(context: Context) : PromoBase(context) {


    override fun recordShown() {
        // Each show increments the counter and stores the current wall-clock time in milliseconds.
        val promoState = promoState
        promoState.counter.increment()
        promoState.timestamp.setTimestamp(System.currentTimeMillis())
    }

    override fun getPriority(): Int = PromotionType.NOTIFICATION_TELEGRAM_SYNC.priority

    override fun createState(): PromoState {
        val promoSp = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(promoSp, "promo_notification_telegram_sync_show_count"),
            timestamp = PrefsLongStore(promoSp, "promo_notification_telegram_sync_last_shown_timestamp")
        )
    }
}
