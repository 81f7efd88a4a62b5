/*
 * Turns a purchases query callback into one result for a suspended caller through a shared
 * ResumeOnce, and drops callbacks that lose the claim. OK and most error codes both resolve to the
 * purchase list given with the callback, with analytics recording success or failure.
 * SERVICE_UNAVAILABLE and NETWORK_ERROR resolve to a BillingResultException instead.
 */
package unnamed

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.dormezo.utils.analytics.EventToProvider
import kotlin.Result

class PurchasesListener(
    private val resumeOnce: ResumeOnce<List<Purchase>?>,
    private val controller: PurchaseBillingController
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        if (!resumeOnce.tryClaim()) {
            logDuplicateCallback("queryPurchasesAsync", result)
            return
        }

        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                controller.analytics.track(EventToProvider.fetch_purchases_from_google_play_success)
                resumeOnce.resumeIfActive(Result.success(purchases))
            }

            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                resumeOnce.resumeIfActive(Result.failure(PurchaseBillingController.BillingResultException(result)))
            }

            else -> {
                controller.analytics.track(
                    EventToProvider.fetch_purchases_from_google_play_failed,
                    mapOf(
                        "response_code" to result.responseCode.toString(),
                        "error_message" to result.debugMessage
                    )
                )
                // Other error codes still resolve with the list passed in, not null or an
                // exception, so the caller cannot tell them apart from OK by the result alone.
                resumeOnce.resumeIfActive(Result.success(purchases))
            }
        }
    }
}
