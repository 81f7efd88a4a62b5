/*
 * Describes the Call History call-themes promo banner to the promo base. Its priority comes from
 * the banner promotion type. Its state is a show counter and a last-shown timestamp, stored under
 * fixed keys in the promo-triggers prefs.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

/**
 * Promo banner to show Call Themes promotion in Call History screen
 */
class CallThemesPromoBanner(context: Context) : PromoBase(context) {

    override fun getPriority() = PromotionType.BANNER_CALL_HISTORY_CALL_THEMES.priority

    override fun createState(): PromoState {
        val prefs = context.getPromoTriggersSharedPrefs()
        return PromoState(
            SharedPrefsCounter(
                prefs,
                "promo_banner_call_history_call_themes_show_count"
            ),
            PrefsLongStore(
                prefs,
                "promo_banner_call_history_call_themes_last_shown_timestamp"
            )
        )
    }

    /**
     * Each display adds one to the stored count and records the current epoch milliseconds.
     */
    override fun recordShown() {
        promoState.let { promo ->
            promo.counter.increment()
            promo.timestamp.setTimestamp(System.currentTimeMillis())
        }
    }

}
