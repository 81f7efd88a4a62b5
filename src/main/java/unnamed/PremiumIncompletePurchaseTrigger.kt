/*
 * A promo trigger whose show count and last-shown time are kept in the promo-trigger shared
 * preferences under fixed keys. recordShown increments the count and stores the current time.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class PremiumIncompletePurchaseTrigger(context: Context) : PromoBase(context) {

  override fun recordShown() {
    val s = promoState
    s.counter.increment()
    s.timestamp.setTimestamp(System.currentTimeMillis())
  }

  override fun getPriority(): Int = PromotionType.NOTIFICATION_PREMIUM_INCOMPLETE_PURCHASE.priority

  /**
   * Renaming either key would read fresh entries and lose the stored history.
   */
  override fun createState(): PromoState {
    val prefs = context.getPromoTriggersSharedPrefs()
    return PromoState(
      SharedPrefsCounter(prefs, "promo_notification_premium_incomplete_show_count"),
      PrefsLongStore(prefs, "promo_notification_premium_incomplete_last_shown_timestamp")
    )
  }
}
