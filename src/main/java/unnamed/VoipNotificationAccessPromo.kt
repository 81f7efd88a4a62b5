/*
 * Promo for VoIP notification access. Its show count, last-shown time and call count at last
 * showing live in the promo-trigger shared preferences. createState builds those three stores
 * under fixed keys, and recordShown updates each of them when the promo is shown.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class VoipNotificationAccessPromo(context: Context) : PromoBase(context) {

  override fun getPriority(): Int = PromotionType.NOTIFICATION_VOIP_NOTIFICATION_ACCESS.priority

  override fun createState(): PromoState {
    val promoStatePrefs = context.getPromoTriggersSharedPrefs()
    return PromoState(
      counter = SharedPrefsCounter(
        prefs = promoStatePrefs,
        key = "promo_notification_voip_notification_access_show_count"
      ),
      timestamp = PrefsLongStore(
        prefs = promoStatePrefs,
        key = "promo_notification_voip_notification_access_last_shown_timestamp"
      ),
      lastPromoCounter = SharedPrefsCounter(
        prefs = promoStatePrefs,
        key = "promo_notification_voip_notification_access_last_identified_calls_count"
      )
    )
  }

  override fun recordShown() {
    val promoState = promoState
    val promoTriggersSharedPrefs = context.getPromoTriggersSharedPrefs()
    // Reads the shared identified-callers-with-photo counter, which is separate from this promo's
    // own keys.
    val aggregateCallsCount = SharedPrefsCounter(
      prefs = promoTriggersSharedPrefs,
      key = "promo_trigger_identified_callers_with_photo_count"
    ).get()

    promoState.counter.increment()
    // Stores that counter's current value, so the call count at this showing is kept for later
    // reads.
    promoState.lastPromoCounter?.set(aggregateCallsCount)
    // Records wall-clock milliseconds as the last-shown time.
    promoState.timestamp.setTimestamp(System.currentTimeMillis())
  }
}
