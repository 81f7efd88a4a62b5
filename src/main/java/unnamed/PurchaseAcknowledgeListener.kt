/*
 * Turns an acknowledge purchase callback into one result for a suspended caller through a shared
 * ResumeOnce, and ignores callbacks that lose the claim. SERVICE_UNAVAILABLE and NETWORK_ERROR
 * become a BillingResultException failure.
 */
package unnamed

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

class PurchaseAcknowledgeListener(
    private val resumeOnce: ResumeOnce<BillingResult>
) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        if (!resumeOnce.tryClaim()) {
            logDuplicateCallback("acknowledgePurchase", result)
            return
        }

        when (result.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                resumeOnce.resumeIfActive(Result.failure(PurchaseBillingController.BillingResultException(result)))
            }

            else -> {
                // Every other code, errors included, comes back as a success holding the result,
                // so the caller must check its response code.
                resumeOnce.resumeIfActive(Result.success(result))
            }
        }
    }
}
