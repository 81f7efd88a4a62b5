package unnamed

import android.app.Activity
import com.dormezo.billing.data.SubscriptionOffer

object OfferUtils {
    /** RESULT_OK when the store returned offers to show, RESULT_CANCELED when it returned none. */
    fun toResultCode(offers: List<SubscriptionOffer>): Int =
        if (offers.isEmpty()) Activity.RESULT_CANCELED else Activity.RESULT_OK
}
