/*
 * Listens for the billing client's setup and disconnect callbacks and turns them into one result
 * for a pending connect, held in a shared ResumeOnce. Setup maps OK to success,
 * BILLING_UNAVAILABLE to a ShutdownException and any other code to a generic exception. On failure
 * it also records analytics and updates the controller's productsState. A disconnect fails the
 * connect if it is still unclaimed, and otherwise asks the controller to schedule a connection
 * flow.
 */
package unnamed

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.dormezo.utils.analytics.EventToProvider
import kotlin.Result

class BillingConnectionListener(
    private val resumeOnce: ResumeOnce<Unit>,
    private val controller: PurchaseBillingController
) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        BillingLogger.log(SetupFinishedLogMessage(result))
        // Only a callback that wins the claim may resume; a later setup callback is logged as a
        // duplicate and ignored, so the connect is never resumed twice.
        if (!resumeOnce.tryClaim()) {
            logDuplicateCallback("onBillingSetupFinished", result)
            return
        }

        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                controller.analytics.track(EventToProvider.billing_client_connected)
                resumeOnce.resumeIfActive(Result.success(Unit))
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                controller.analytics.track(
                    EventToProvider.billing_client_not_connected,
                    mapOf("response_code" to result.responseCode.toString())
                )
                // Billing unavailable gets its own products state and a ShutdownException, so
                // callers can tell it apart from other connection failures.
                controller.productsState.value = BillingManager.ProductsState.ErrorBillingUnavailable
                resumeOnce.resumeIfActive(Result.failure(PurchaseBillingController.ShutdownException()))
            }

            else -> {
                controller.analytics.track(
                    EventToProvider.billing_client_not_connected,
                    mapOf("response_code" to result.responseCode.toString())
                )
                // Other failures mark the connection as failed and fail the connect with a generic
                // exception naming the code.
                controller.productsState.value = BillingManager.ProductsState.ErrorConnecting
                resumeOnce.resumeIfActive(Result.failure(Exception("responseCode=${result.responseCode}")))
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        controller.analytics.track(EventToProvider.billing_client_disconnected)
        BillingLogger.log(DisconnectLogMessage)
        // A successful claim here means setup never reported, so the disconnect fails that
        // connect; once setup has settled, a later disconnect schedules a fresh connection flow
        // instead.
        if (resumeOnce.tryClaim()) {
            resumeOnce.resumeIfActive(Result.failure(PurchaseBillingController.ServiceDisconnectedException()))
        } else {
            controller.scheduleConnectionFlow()
        }
    }
}
