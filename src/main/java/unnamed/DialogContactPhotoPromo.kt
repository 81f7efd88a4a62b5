/*
 * Defines the after-call contact-photo dialog promo. Its priority comes from its PromotionType
 * entry. Its state lives in the promo-trigger shared preferences under three keys: show count,
 * last shown time, and a snapshot of identified calls.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.getPromoTriggersSharedPrefs

class DialogContactPhotoPromo(context: Context) : PromoBase(context) {

    override fun getPriority(): Int = PromotionType.DIALOG_AFTER_CALL_CONTACT_PHOTOS.priority

    override fun createState(): PromoState {
        val prefs = this.context.getPromoTriggersSharedPrefs()
        return PromoState(
            counter = SharedPrefsCounter(prefs, "promo_dialer_dialog_contact_photo_show_count"),
            timestamp = PrefsLongStore(prefs, "promo_dialer_dialog_contact_photo_last_shown_timestamp"),
            lastPromoCounter = SharedPrefsCounter(prefs, "promo_dialer_dialog_contact_photo_last_identified_calls_count")
        )
    }

    override fun recordShown() {
        promoState.let { promoState ->
            val prefs = context.getPromoTriggersSharedPrefs()
            // The current identified-callers-with-photo count is copied into lastPromoCounter, so
            // the stored value records what that counter read at the moment of showing.
            val identifiedCallCount = SharedPrefsCounter(prefs, "promo_trigger_identified_callers_with_photo_count").get()
            promoState.lastPromoCounter?.set(identifiedCallCount)
            promoState.counter.increment()
            promoState.timestamp.setTimestamp(System.currentTimeMillis())
        }
    }
}
