/*
 * A promo whose priority comes from the call-history dialer-shortcut promotion type. Its state is
 * a show counter plus a last-shown timestamp, both kept in the dialer shared preferences under
 * fixed keys.
 */
package unnamed

import android.content.Context

import com.dormezo.utils.getDialerSharedPrefs

class CallHistoryShortcutPromo(context: Context) : PromoBase(context) {

    override fun getPriority(): Int =
        PromotionType.DIALOG_CALL_HISTORY_DIALER_SHORTCUT.priority

    override fun createState(): PromoState {
        val dialerSharedPrefs = context.getDialerSharedPrefs()
        return PromoState(
            SharedPrefsCounter(dialerSharedPrefs, """promo_call_history_dialer_shortcut_dialog_show_count"""),
            PrefsLongStore(dialerSharedPrefs, """promo_call_history_dialer_shortcut_dialog_last_shown_timestamp"""),
        )
    }

    /**
     * Each showing adds one to the counter and stores the current wall-clock time in milliseconds
     * as the last-shown timestamp.
     */
    override fun recordShown() {
        promoState.apply {
            counter.increment()
            timestamp.setTimestamp(System.currentTimeMillis())
        }
    }

}
