package unnamed

import android.content.Context
import com.dormezo.billing.data.SubscriptionOffer

/**
 * The offers the purchase screen shows, with the trial-days policy applied to them.
 */
object OfferResolver {

    fun resolve(context: Context, offers: List<SubscriptionOffer>): List<SubscriptionOffer> =
        offers.map { offer ->
            val trialDays = TrialDaysPolicy.resolveTrialDays(context, offer.trialDays) ?: offer.trialDays
            if (trialDays == offer.trialDays) offer else offer.copy(trialDays = trialDays)
        }

    /**
     * The longest trial among [offers]; [fallbackTrialDays] when none has a trial.
     */
    fun trialDays(context: Context, offers: List<SubscriptionOffer>, fallbackTrialDays: Int?): Int? {
        val offerTrialDays = offers.maxOfOrNull { it.trialDays }?.takeIf { it > 0 }
        return TrialDaysPolicy.resolveTrialDays(context, offerTrialDays ?: fallbackTrialDays)
    }
}
