package unnamed

import android.content.Context
import com.dormezo.utils.dialerSharedPrefs

class CallRateUsDialog(context: Context) : PromoBase(context) {

    /**
     * Each showing increments the stored count and records the current wall-clock time.
     */
    override fun recordShown() {
        currentState().apply {
            counter.increment()
            timestamp.timestamp = System.currentTimeMillis()
        }
    }

    override val priority: Int
        get() = PromotionType.DIALOG_CALL_HISTORY_RATE_US.priority

    override fun createState(): PromoState {
        // Renaming these keys would reset the stored show count and last-shown time.
        val prefs = context.dialerSharedPrefs
        return PromoState(
            counter = SharedPrefsCounter(prefs, "promo_call_rate_us_dialog_show_count"),
            timestamp = PromoTimestamp(prefs, "promo_call_rate_us_dialog_last_shown_timestamp")
        )
    }

}
