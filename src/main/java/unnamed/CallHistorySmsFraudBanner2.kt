package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class CallHistorySmsFraudBanner2(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.BANNER_CALL_HISTORY_ENABLE_SMS_FRAUD.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(prefs, "promo_banner_call_history_enable_sms_fraud_show_count"),
            timestamp = PrefsLongStore(prefs, "promo_banner_call_history_enable_sms_fraud_last_shown_timestamp"),
        )
    }

    override fun recordShown() {
        promoState.counter.increment()
        promoState.timestamp.setTimestamp(System.currentTimeMillis())
    }
}
