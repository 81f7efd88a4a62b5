/*
 * Turns one product details callback into a single result for a suspended caller through a shared
 * ResumeOnce. A non-empty OK list becomes a map keyed by product ID. An empty OK list and most
 * error codes resolve to null after logging and analytics. SERVICE_UNAVAILABLE and NETWORK_ERROR
 * resolve to a BillingResultException with no analytics. The controller is used only for its
 * analytics tracker.
 */
package unnamed

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.dormezo.utils.analytics.EventToProvider
import kotlin.Result

class ProductDetailsListener(
    private val resumeOnce: ResumeOnce<Map<String, ProductDetails>?>,
    private val controller: PurchaseBillingController
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        result: BillingResult,
        queryResult: QueryProductDetailsResult
    ) {
        // Callbacks that lose the claim are logged and dropped, so the caller is resumed once.
        if (!resumeOnce.tryClaim()) {
            logDuplicateCallback("queryProductDetailsAsync", result)
            return
        }

        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val productDetailsList = queryResult.productDetailsList

                // OK with no products is reported to analytics as a failure, but the caller gets
                // null rather than an exception.
                if (productDetailsList.isEmpty()) {
                    BillingLogger.log(EmptyProductListLogMessage)
                    controller.analytics.track(
                        EventToProvider.fetch_products_from_google_play_failed,
                        mapOf(
                            "response_code" to "EMPTY_PRODUCT_LIST",
                            "error_message" to "Google returned OK but product details list was empty"
                        )
                    )
                    resumeOnce.resumeIfActive(Result.success(null))
                } else {
                    BillingLogger.log(ProductQuerySuccessLogMessage(productDetailsList))
                    controller.analytics.track(EventToProvider.fetch_products_from_google_play_success)
                    // associateBy keeps the last entry for a repeated product ID; two details with
                    // ID "a" leave only the second.
                    resumeOnce.resumeIfActive(Result.success(productDetailsList.associateBy { it.productId }))
                }
            }

            // These two codes fail the query with the raw result, while other errors resolve to
            // null.
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                resumeOnce.resumeIfActive(Result.failure(PurchaseBillingController.BillingResultException(result)))
            }

            else -> {
                BillingLogger.log(ProductQueryFailureLogMessage(result))
                controller.analytics.track(
                    EventToProvider.fetch_products_from_google_play_failed,
                    mapOf(
                        "response_code" to result.responseCode.toString(),
                        "error_message" to result.debugMessage
                    )
                )
                resumeOnce.resumeIfActive(Result.success(null))
            }
        }
    }
}
