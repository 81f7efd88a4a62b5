/*
 * Describes the VoIP notification-access promo dialog. Its priority comes from the PromotionType
 * passed in, and its show counter and last-shown timestamp use fixed keys in the promo-triggers
 * prefs.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class VoipNotificationPromoDialog(
    context: Context,
    private val type: PromotionType
) : PromoBase(context) {

    /**
     * The storage keys do not depend on type, so instances built with different types share one
     * stored counter and timestamp.
     */
    override fun getPriority() = type.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            SharedPrefsCounter(
                prefs,
                "promo_dialog_call_history_voip_notification_access_show_count"
            ),
            PrefsLongStore(
                prefs,
                "promo_dialog_call_history_voip_notification_access_last_shown_timestamp"
            )
        )
    }

    override fun recordShown() {
        promoState.let { promo ->
            promo.counter.increment()
            promo.timestamp.setTimestamp(System.currentTimeMillis())
        }
    }
}
