package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class CallHistoryVoipNotificationAccessBanner(context: Context) : PromoBase(context) {

    /**
     * Each show increments the count and stores the current wall-clock time.
     */
    override fun recordShown() {
        promoTriggers.run {
            showCountCounter.increment()
            lastShownTimestampLong.setTimestamp(System.currentTimeMillis())
        }
    }

    override fun getPriority() =
        PromotionType.BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS.priority

    /**
     * These preference keys hold state that persists. Renaming a key resets the show count and the
     * last-shown time for existing installs.
     */
    override fun createPromoTriggers(): PromoState {
        val promoTriggersSharedPrefs = getPromoTriggersSharedPrefs(context)
        return PromoState(
            showCountCounter = SharedPrefsCounter(
                preference = promoTriggersSharedPrefs,
                key = "promo_banner_call_history_voip_notification_access_show_count",
            ),
            lastShownTimestampLong = PrefsLongStore(
                preference = promoTriggersSharedPrefs,
                key = "promo_banner_call_history_voip_notification_access_last_shown_timestamp",
            ),
        )
    }
}
