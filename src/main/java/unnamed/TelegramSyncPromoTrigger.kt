package unnamed

import android.content.Context

import com.dormezo.utils.promoTriggersSharedPrefs

class TelegramSyncPromoTrigger(context: Context) : PromoBase(context) {

    companion object {
        @JvmField
        val promoId = basePromoId
    }

    /**
     * Each showing bumps the count and overwrites the last-shown time, keeping only the latest.
     */
    override fun recordShown() {
        val promoState = getPromoState()
        promoState.counter.increment()
        promoState.timestamp.timestamp = System.currentTimeMillis()
    }

    override fun getPriority(): Int = PromotionType.NOTIFICATION_TELEGRAM_SYNC.priority

    override fun createPromoState(): PromoState {
        // Both keys share the promo-triggers preferences and must not collide with other triggers'
        // keys.
        val promoSp = context.promoTriggersSharedPrefs
        return PromoState(
            counter = SharedPrefsCounter(promoSp, "promo_notification_telegram_sync_show_count"),
            timestamp = PrefsLongStore(promoSp, "promo_notification_telegram_sync_last_shown_timestamp")
        )
    }
}
