package unnamed

import android.app.Activity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.dormezo.billing.data.BasePlan
import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.billing.data.product.BillingProduct
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The Play Billing client of the app: connects to the store, loads the subscription catalogue and
 * the user's purchases, and runs the purchase flow. [PurchaseBillingController] implements it.
 */
interface BillingManager {

    val productsState: MutableStateFlow<ProductsState?>
    val purchaseResults: MutableStateFlow<PurchaseResult?>
    val purchases: PurchasesState.Loaded?

    fun init()

    /** Clears the purchase-flow state; the store connection stays. */
    fun disconnect()

    fun connect(forceReconnect: Boolean = false)

    fun launchPurchase(
        activity: Activity,
        productId: String,
        oldPurchaseToken: String?,
        selectedOfferIndex: Int,
        targetBasePlanId: String?
    ): Boolean

    fun findAvailablePurchases(preferredPremiumProductId: String?): AvailablePurchases?

    /**
     * Catalogue and purchases as loaded from the store. The loading states all extend [Loading].
     */
    sealed class ProductsState {
        sealed class Loading : ProductsState()
        object Initializing : Loading()
        object LoadingProducts : Loading()
        object SuccessLoadingProducts : Loading()
        object LoadingPurchases : Loading()

        class Loaded(
            val products: Map<String, ProductDetails>,
            val purchases: PurchasesState.Loaded
        ) : ProductsState()

        object ErrorBillingUnavailable : ProductsState()
        object ErrorConnecting : ProductsState()
        object ErrorGettingProducts : ProductsState()
    }

    sealed class PurchasesState {
        object Loading : PurchasesState()

        /** [purchases] are the approved ones. */
        class Loaded(
            val pendingPurchases: List<Purchase>,
            val purchases: List<Purchase>
        ) : PurchasesState()
    }

    /** Outcome of the purchase flow started by [launchPurchase]. */
    sealed class PurchaseResult {
        class Purchasing(val productId: String) : PurchaseResult()

        class Success(
            val purchases: List<Purchase>,
            val launchContext: LaunchContext? = null
        ) : PurchaseResult()

        class Cancelled(val purchases: List<Purchase>?) : PurchaseResult()

        class Error(
            val purchases: List<Purchase>?,
            val billingResult: BillingResult,
            val launchContext: LaunchContext? = null,
            val fromAcknowledge: Boolean = false
        ) : PurchaseResult()

        /** What the flow was launched for, kept until the store answers. */
        data class LaunchContext(
            val productId: String,
            val basePlanId: String?,
            val offerId: String?,
            val hadUpdateParams: Boolean
        )
    }

    /**
     * The offered premium product with its offers, and the Unlimited plan's details shown beside
     * it (null for the no-ads product).
     */
    class AvailablePurchases(
        val product: BillingProduct,
        val productDetails: ProductDetails,
        val subscriptionOffers: List<SubscriptionOffer>,
        val basePlans: List<BasePlan>,
        val unlimitedProductDetails: ProductDetails?
    )
}

typealias BillingController = BillingManager
