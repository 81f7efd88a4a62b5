/*
 * Records each showing of a promotion as a counter increment plus a timestamp, both kept in the
 * dialer shared preferences under the two keys in the companion object.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getDialerSharedPrefs

internal class DialerPromoTracker(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.DIALOG_CALL_HISTORY_DEFAULT_DIALER.priority

    override fun createState(): PromoState {
        // The counter and the timestamp read from one preferences file.
        val prefs = context.getDialerSharedPrefs()
        return PromoState(
                counter = SharedPrefsCounter(prefs, KEY_PROMO_SHOWN_COUNTER),
                timestamp = PrefsLongStore(prefs, KEY_PROMO_SHOWN_TIMESTAMP)
        )
    }

    override fun recordShown() {
        promoState.run {
            counter.increment()
            // The stored value is wall-clock epoch milliseconds from System.currentTimeMillis.
            timestamp.setTimestamp(System.currentTimeMillis())
        }
    }

    companion object {
        private const val KEY_PROMO_SHOWN_COUNTER = "key_promo_shown_counter"
        private const val KEY_PROMO_SHOWN_TIMESTAMP =
                "promo_main_dialer_dialog_last_shown_timestamp"
    }
}
