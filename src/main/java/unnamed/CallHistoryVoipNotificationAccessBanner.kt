/*
 * Defines the promotional banner for notification access in call history. Each time it is shown,
 * its stored show count goes up by one and the current time is saved as its last-shown time. Its
 * priority comes from the matching promotion type.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class CallHistoryVoipNotificationAccessBanner(context: Context) : PromoBase(context) {

    override fun recordShown() {
        promoState.run {
            counter.increment()
            timestamp.setTimestamp(System.currentTimeMillis())
        }
    }

    override fun getPriority() =
        PromotionType.BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS.priority

    override fun createState(): PromoState {
        // Both values live in the promo triggers preferences, under keys that belong to this
        // banner alone.
        val promoTriggersSharedPrefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(
                prefs = promoTriggersSharedPrefs,
                key = "promo_banner_call_history_voip_notification_access_show_count",
            ),
            timestamp = PrefsLongStore(
                prefs = promoTriggersSharedPrefs,
                key = "promo_banner_call_history_voip_notification_access_last_shown_timestamp",
            ),
        )
    }
}
