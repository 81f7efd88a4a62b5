package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class AfterCallCallThemesDialog(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.DIALOG_AFTER_CALL_CALL_THEMES_CUSTOMIZATION.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(prefs, "promo_dialer_dialog_call_themes_customization_show_count"),
            timestamp = PrefsLongStore(prefs, "promo_dialer_dialog_call_themes_customization_last_shown_timestamp"),
        )
    }

    override fun recordShown() {
        promoState.counter.increment()
        promoState.timestamp.setTimestamp(System.currentTimeMillis())
    }
}
