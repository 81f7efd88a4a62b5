/*
 * Tracks the full caller ID promo dialog in the promo trigger shared preferences, storing a show
 * count, a last-shown time and a snapshot of identified calls. createState builds those three
 * stores, and recordShown updates all of them together each time the dialog is shown.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class FullCallerIdPromoTrigger(context: Context) : PromoBase(context) {

    override fun recordShown() {
        val promoState = promoState
        val triggersPromoPrefs = context.getPromoTriggersSharedPrefs()

        // Copies the current identified-callers count into lastPromoCounter, and the safe call
        // skips this when the state has no such counter.
        val identifiedCallers = SharedPrefsCounter(triggersPromoPrefs, "promo_trigger_identified_callers_count").get()
        promoState.lastPromoCounter?.set(identifiedCallers)

        promoState.counter.increment()
        promoState.timestamp.setTimestamp(System.currentTimeMillis())
    }

    override fun getPriority(): Int = PromotionType.DIALOG_AFTER_CALL_FULL_CALLER_ID_COVERAGE.priority

    override fun createState(): PromoState {
        val triggersPromoPrefs = context.getPromoTriggersSharedPrefs()

        return PromoState(
                counter = SharedPrefsCounter(triggersPromoPrefs, "promo_dialer_dialog_full_caller_id_show_count"),
                timestamp = PrefsLongStore(triggersPromoPrefs, "promo_dialer_dialog_full_caller_id_last_shown_timestamp"),
                lastPromoCounter = SharedPrefsCounter(triggersPromoPrefs, "promo_dialer_dialog_full_caller_id_last_identified_calls_count")
        )
    }
}
