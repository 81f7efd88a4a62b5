package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

/**
 * The after-call full spam protection dialog; like [FullCallerIdPromoTrigger] it keeps the count of
 * identified spam calls at its last showing.
 */
class AfterCallFullSpamProtectionDialog(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.DIALOG_AFTER_CALL_FULL_SPAM_PROTECTION.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(prefs, "promo_dialer_dialog_full_spam_protection_show_count"),
            timestamp = PrefsLongStore(prefs, "promo_dialer_dialog_full_spam_protection_last_shown_timestamp"),
            lastPromoCounter = SharedPrefsCounter(prefs, "promo_dialer_dialog_full_spam_protection_last_identified_spam_calls_count"),
        )
    }

    override fun recordShown() {
        val prefs = context.getPromoTriggersSharedPrefs()
        promoState.lastPromoCounter?.set(SharedPrefsCounter(prefs, "promo_trigger_identified_spam_callers_count").get())
        promoState.counter.increment()
        promoState.timestamp.setTimestamp(System.currentTimeMillis())
    }
}
