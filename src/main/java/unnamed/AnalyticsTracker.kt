package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.android.billingclient.api.ProductDetails
import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.general.enums.getOfferedPremiumProductId
import com.dormezo.utils.analytics.Analytics
import javax.inject.Inject

/**
 * View model of the purchase screen: remembers which screen opened it and starts the store's
 * purchase flow for the offered premium product or for the Unlimited plan.
 */
class AnalyticsTracker @Inject constructor(
    application: Application,
    private val analytics: Analytics,
    private val billingManager: BillingManager
) : AndroidViewModel(application) {

    var prePurchaseScreen: PrePurchaseScreen? = null
        private set

    fun onScreenSelected(screen: PrePurchaseScreen) {
        prePurchaseScreen = screen
    }

    /** Reconnects to the store, which reloads the products and purchases. */
    fun refresh() {
        billingManager.connect(forceReconnect = true)
    }

    /** The user retried after an error: the store is reconnected, so its state is loaded again. */
    fun trackRetry() = refresh()

    /**
     * Buys the Unlimited plan, on [preferredBasePlanId] when it is offered. Returns the product id
     * when the store's purchase flow started, null otherwise.
     */
    fun resolveDefault(context: Context, preferredBasePlanId: String?): String? {
        val available = findAvailablePurchases() ?: return null
        val unlimited = available.unlimitedProductDetails ?: return null
        val offers = unlimited.subscriptionOfferDetails.orEmpty()
            .mapIndexed { index, details -> SubscriptionOffer.fromOfferDetails(details, index) }
        return launch(context, unlimited, offers.getBestOfferIndex(), preferredBasePlanId)
    }

    /**
     * Buys the offered premium product with the offer at [targetSelectedSubscriptionOfferIndex],
     * or on [preferredBasePlanId] when that base plan is offered.
     */
    fun resolvePurchase(
        context: Context,
        targetSelectedSubscriptionOfferIndex: Int,
        preferredBasePlanId: String?
    ): String? {
        val available = findAvailablePurchases() ?: return null
        return launch(context, available.productDetails, targetSelectedSubscriptionOfferIndex, preferredBasePlanId)
    }

    private fun findAvailablePurchases(): BillingManager.AvailablePurchases? =
        billingManager.findAvailablePurchases(prePurchaseScreen?.getOfferedPremiumProductId())

    private fun launch(context: Context, product: ProductDetails, offerIndex: Int, basePlanId: String?): String? {
        val activity = context as? Activity ?: return null
        val productId = product.productId
        // An owned full-premium subscription of another product is replaced by the new one.
        val oldPurchaseToken = billingManager.purchases?.purchases
            ?.firstOrNull { purchase ->
                purchase.products.none { it == productId } &&
                    purchase.products.any { id -> BillingProduct.fullPremiumSubscriptions.any { it.productId == id } }
            }
            ?.purchaseToken
        val started = billingManager.launchPurchase(activity, productId, oldPurchaseToken, offerIndex, basePlanId)
        return productId.takeIf { started }
    }
}
