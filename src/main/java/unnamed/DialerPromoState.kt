/*
 * Groups the promo's persisted state, two counters and a re-show date, each stored under its own
 * fixed key in one SharedPreferences; reset clears all three.
 */
package unnamed

import android.content.SharedPreferences

internal data class DialerPromoState(
    private val prefs: SharedPreferences,
    val promoShownCounter: Counter = SharedPrefsCounter(prefs, "key_promo_shown_counter"),
    val appOpenCounter: Counter = SharedPrefsCounter(prefs, "key_app_open_counter"),
    val reshowPromoDate: PromoDateStore = LocalDatePreference(prefs, "key_reshow_promo_date"),
) {

    fun reset() {
        promoShownCounter.clear()
        appOpenCounter.clear()
        reshowPromoDate.clear()
    }
}
