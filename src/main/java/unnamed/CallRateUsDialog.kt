/*
 * Records when and how often the call-history rate-us dialog was shown, keeping both values in the
 * dialer shared preferences, and ranks it by the DIALOG_CALL_HISTORY_RATE_US priority.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getDialerSharedPrefs

class CallRateUsDialog(context: Context) : PromoBase(context) {

    /**
     * The show count is incremented before the current wall-clock time in milliseconds is stored.
     */
    override fun recordShown() {
        promoState.apply {
            counter.increment()
            timestamp.setTimestamp(System.currentTimeMillis())
        }
    }

    override fun getPriority(): Int = PromotionType.DIALOG_CALL_HISTORY_RATE_US.priority

    override fun createState(): PromoState {
        val prefs = context.getDialerSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(prefs, "promo_call_rate_us_dialog_show_count"),
            timestamp = PrefsLongStore(prefs, "promo_call_rate_us_dialog_last_shown_timestamp")
        )
    }

}
