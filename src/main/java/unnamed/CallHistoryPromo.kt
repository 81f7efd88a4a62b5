/*
 * A promo that takes its priority from its PromotionType entry and keeps its show count and
 * last-shown time in the promo-trigger shared preferences under fixed keys.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs
import kotlin.jvm.JvmField

internal class CallHistoryPromo(context: Context) : PromoBase(context) {

    override fun getPriority(): Int {
        return PromotionType.DIALOG_CALL_HISTORY_TELEGRAM_SYNC.priority
    }

    override fun createState(): PromoState {
        val promoSharedPrefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(promoSharedPrefs, "promo_dialog_call_history_telegram_sync_show_count"),
            timestamp = PrefsLongStore(promoSharedPrefs, "promo_dialog_call_history_telegram_sync_last_shown_timestamp")
        )
    }

    /**
     * Each display increments the stored counter and records the current wall-clock time in
     * milliseconds.
     */
    override fun recordShown() {
        promoState.let {
            it.counter.increment()
            it.timestamp.setTimestamp(System.currentTimeMillis())
        }
    }

}
