package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

/**
 * The after-call default dialer dialog; like [AfterCallBannerTrigger] it keeps the call count of
 * its last showing, which [PromoTriggerRule] compares with the current one.
 */
class AfterCallPromoTrigger(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.DIALOG_AFTER_CALL_DEFAULT_DIALER.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = PromoFrequencyRule(),
            timestamp = PromoTimeRule(),
            lastPromoCounter = SharedPrefsCounter(prefs, "promo_trigger_dialer_dialog_last_show_call_count"),
        )
    }

    override fun recordShown() {
        val prefs = context.getPromoTriggersSharedPrefs()
        val callCount = SharedPrefsCounter(prefs, "promo_trigger_income_call_count").get() +
                SharedPrefsCounter(prefs, "promo_trigger_outcome_call_count").get()
        promoState.lastPromoCounter?.set(callCount)
    }
}
