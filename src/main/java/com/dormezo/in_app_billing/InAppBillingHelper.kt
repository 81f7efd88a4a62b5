/*
 * Keeps one shared connection to the Play Billing client and turns its asynchronous callbacks into
 * LiveData states for the app to observe. After init, setup of the connection queries subscription
 * product details, then the user's subscription purchases. Each purchased entry is consumed or
 * acknowledged, and the successful ones are handed to InAppBillingManager. Two private sources,
 * product details and purchase query, are merged into the public liveData, while
 * purchasingLiveData tracks a purchase flow started by performPurchase. Each billing callback goes
 * through MainThreadRunner.run before it touches any of this state, which matches the @UiThread
 * methods it calls.
 */
package com.dormezo.in_app_billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.dormezo.caller_id.events.PremiumEvent
import com.dormezo.infra.Resource
import com.dormezo.syncmeapp.config.categories.impl.RemoteConfigCategory
import com.dormezo.utils.analytics.FireBaseAnalytics
import hb.MainThreadRunner
import i9.LogCategory
import i9.Logger
import va.MultiMapUtils

/**
 * Acts as both the connection listener and the purchase listener of the client it builds in init,
 * so all billing results come back to this single object.
 */
object InAppBillingHelper: BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * The combined state published on liveData; only Loaded carries data, the rest mark a loading
     * step or a failure.
     */
    sealed class BillingState {
        data object Initializing: BillingState()
        data object LoadingPurchases: BillingState()
        data object ErrorBillingUnavailable: BillingState()
        data object ErrorConnecting: BillingState()
        data object ErrorGettingProducts: BillingState()
        data object LoadingProducts: BillingState()
        data object SuccessLoadingProducts: BillingState()
        /**
         * Plain class rather than data class, so equality is by identity;
         * connectToPlayBillingService matches it with an is check.
         */
        class Loaded(
            val productIdToProductDetailsMap: Map<String, ProductDetails>,
            val queryPurchasesState: QueryPurchasesState.Loaded
        ): BillingState() {
            override fun toString(): String =
                "Loaded(productIdToProductDetailsMap=$productIdToProductDetailsMap, queryPurchasesState=$queryPurchasesState)"
        }
    }

    /**
     * Progress of a purchase flow started by performPurchase; results arrive through
     * onPurchasesUpdated or the acknowledgement callbacks.
     */
    sealed class PurchasingState {
        class Purchasing(val productId: String): PurchasingState()
        class ErrorPurchasingUserCancelled(val purchases: List<Purchase>?): PurchasingState()
        class ErrorPurchasingProduct(val purchases: List<Purchase>?,
                                     val billingResult: BillingResult): PurchasingState()

        class SucceededPurchasingProduct(val successfulPurchases: List<Purchase>): PurchasingState() {
            override fun toString(): String = "SucceededPurchasingProduct(successfulPurchases=$successfulPurchases)"
        }
    }

    /**
     * Loaded splits queried purchases into pending, errors and approved; entries move between
     * these lists by orderId as acknowledgements complete.
     */
    sealed class QueryPurchasesState {
        data object Loading: QueryPurchasesState()
        class Loaded(val pending: List<Purchase>, val errors: List<Purchase>, val approved: List<Purchase>): QueryPurchasesState() {
            override fun toString(): String = "Loaded(pending=$pending, errors=$errors, approved=$approved)"
        }
    }

    private lateinit var appContext: Application

    /**
     * Derived only in updateLiveDataState from the two private sources below; nothing else writes
     * it except init, the billing-unavailable case and a failed startConnection.
     */
    val liveData = MediatorLiveData<BillingState>()
    /**
     * Once Success is set, later loads and errors keep it, so a refresh never drops already known
     * product details.
     */
    private val productDetailsLiveData = MutableLiveData<Resource<Map<String, ProductDetails>>>()
    private val queryPurchasesLiveData = MutableLiveData<QueryPurchasesState>()
    val purchasingLiveData = MutableLiveData<PurchasingState>()
    /**
     * Product ids of every InAppBillingManager.Product whose type is SUBSCRIPTION, built once;
     * used both to query details and to sort purchases into consumables and non-consumables.
     */
    private val subscriptionsProductIdsSet: Set<String> = InAppBillingManager.Product.entries.asSequence()
        .filter { it.productType == InAppBillingManager.ProductType.SUBSCRIPTION }.map { it.productId }.toHashSet()


    private lateinit var playStoreBillingClient: BillingClient

    /**
     * Either source changing recomputes the combined state, so liveData always follows the latest
     * pair of values.
     */
    init {
        liveData.addSource(productDetailsLiveData) { updateLiveDataState() }
        liveData.addSource(queryPurchasesLiveData) { updateLiveDataState() }
    }

    /**
     * Product details take precedence: for example, Success with purchases still Loading gives
     * LoadingPurchases, and Success with no purchase query yet gives SuccessLoadingProducts; a
     * null product value leaves liveData unchanged.
     */
    private fun updateLiveDataState() {
        when (val resource = productDetailsLiveData.value) {
            is Resource.Error -> liveData.value = BillingState.ErrorGettingProducts
            is Resource.Loading -> liveData.value = BillingState.LoadingProducts
            is Resource.Success -> {
                val productIdToProductDetailsMap = resource.data
                val queryPurchasesState = queryPurchasesLiveData.value
                // Loaded is the only state that exposes both the product map and the purchase
                // lists together.
                if (queryPurchasesState is QueryPurchasesState.Loaded) {
                    liveData.value = BillingState.Loaded(productIdToProductDetailsMap, queryPurchasesState)
                }
                else if (queryPurchasesState == QueryPurchasesState.Loading) {
                    liveData.value = BillingState.LoadingPurchases
                }
                else {
                    liveData.value = BillingState.SuccessLoadingProducts
                }

            }
            null -> {}
        }
    }

    /**
     * Consumes every given purchase and reports the ones that succeeded, once, after the last
     * consume response arrives; an empty collection returns at once.
     */
    @UiThread
    private fun handleConsumablePurchasesAsync(consumables: Collection<Purchase>, isNewPurchase: Boolean = false) {
        if (consumables.isEmpty()) { return }
        sa.Logger.log("InAppBillingHelper got consumables for IAP, but we do not actually handle these anymore...")

        var consumedCount = 0
        val consumedPurchaseList = mutableListOf<Purchase>()

        // All consumeAsync calls are started together, so the shared counter and list are only
        // updated inside the callback.
        consumables.forEach { consumablePurchase ->
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(consumablePurchase.purchaseToken)
                .build()

            playStoreBillingClient.consumeAsync(consumeParams) { result, _ ->
                MainThreadRunner.run {
                    // Counted for failures as well, otherwise a single failed consume would keep
                    // the report from ever firing.
                    consumedCount++
                    if (result.responseCode == BillingResponseCode.OK) {
                        consumedPurchaseList += consumablePurchase
                    }

                    // report only once all consumables got a response
                    if (consumedCount == consumables.size && consumedPurchaseList.isNotEmpty()) {
                        // Example: three consumables with two OK responses report those two
                        // purchases after the third response, whatever its result.
                        reportPurchasesSucceeded(consumedPurchaseList, isNewPurchase)
                    }
                }
            }
        }
    }

    /**
     * Acknowledges each subscription purchase and moves it between the lists of the current Loaded
     * purchase state as each response comes in.
     */
    @UiThread
    private fun handleNonConsumablePurchasesAsync(nonConsumables: List<Purchase>, isNewPurchase: Boolean = false): Unit {
        if (queryPurchasesLiveData.value == null) {
            queryPurchasesLiveData.value = QueryPurchasesState.Loading
        }

        var acknowledgedCount = 0
        val acknowledgedPurchaseList = mutableListOf<Purchase>()

        nonConsumables.forEach { purchase ->
            // acknowledge purchase
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // Each response reads a fresh snapshot of the purchase state, so updates from earlier
            // responses in the same batch are kept.
            playStoreBillingClient.acknowledgePurchase(params) { billingResult ->
                MainThreadRunner.run {
                    acknowledgedCount++
                    val queryPurchasesStateSnapshot = queryPurchasesLiveData.value as? QueryPurchasesState.Loaded
                    // On success the purchase leaves pending and errors and is appended to
                    // approved; with no Loaded snapshot approved becomes just this purchase.
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        acknowledgedPurchaseList += purchase

                        val pending = queryPurchasesStateSnapshot?.pending?.asSequence()?.filterNot { it.orderId == purchase.orderId }?.toList() ?: emptyList()
                        val errors = queryPurchasesStateSnapshot?.errors?.asSequence()?.filterNot { it.orderId == purchase.orderId }?.toList() ?: emptyList()
                        val approved = queryPurchasesStateSnapshot?.approved?.toMutableList()?.also { it.add(purchase) } ?: listOf(purchase)

                        queryPurchasesLiveData.value = QueryPurchasesState.Loaded(
                            pending = pending,
                            errors = errors,
                            approved = approved
                        )

                        if (isNewPurchase) {
                            // Reports the whole approved list so far, not only this purchase.
                            purchasingLiveData.value = PurchasingState.SucceededPurchasingProduct(successfulPurchases = approved)
                        }
                    } else { // Handle error. Update the state.
                        // On failure the purchase leaves pending and approved and is appended to
                        // errors.
                        val pending = queryPurchasesStateSnapshot?.pending?.asSequence()?.filterNot { it.orderId == purchase.orderId }?.toList() ?: emptyList()
                        val errors = queryPurchasesStateSnapshot?.errors?.toMutableList()?.also { it.add(purchase) } ?: listOf(purchase)
                        val approved = queryPurchasesStateSnapshot?.approved?.asSequence()?.filterNot { it.orderId == purchase.orderId}?.toList() ?: emptyList()

                        queryPurchasesLiveData.value = QueryPurchasesState.Loaded(
                            pending = pending,
                            errors = errors,
                            approved = approved
                        )

                        if ( isNewPurchase) {
                            // Passes the full batch given to this call, not just the purchase that
                            // failed.
                            purchasingLiveData.value = PurchasingState.ErrorPurchasingProduct(nonConsumables, billingResult)
                        }
                    }

                    // Same rule as for consumables: every response is counted, and reporting needs
                    // at least one success.
                    if (acknowledgedCount == nonConsumables.size && acknowledgedPurchaseList.isNotEmpty()) {
                        reportPurchasesSucceeded(acknowledgedPurchaseList, isNewPurchase)
                    }
                }
            }
        }
    }

    /**
     * Retries the connection after one second on the main looper; when the client is not ready
     * connectToPlayBillingService always starts a new connection.
     */
    @AnyThread
    override fun onBillingServiceDisconnected() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ this.connectToPlayBillingService() }, 1000L)
    }

    /**
     * Setup result drives the first load: OK starts the product query, other codes except
     * BILLING_UNAVAILABLE leave the state as it was.
     */
    @AnyThread
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        MainThreadRunner.run {
            when (val responseCode = billingResult.responseCode) {
                BillingResponseCode.OK -> {
                    // Only subscription products are queried here; the purchase query is chained
                    // from its success.
                    queryProductDetailsAsync(ProductType.SUBS.toString(), subscriptionsProductIdsSet.toList())
                }
                BillingResponseCode.BILLING_UNAVAILABLE -> liveData.value = BillingState.ErrorBillingUnavailable
                else -> {}
            }
        }
    }

    /**
     * Result of a billing flow started by performPurchase, routed into purchasingLiveData.
     */
    @AnyThread
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        MainThreadRunner.run {
            when (val responseCode = billingResult.responseCode) {
                BillingResponseCode.OK -> {
                    // A null purchase list with OK does nothing, leaving the Purchasing state as
                    // set.
                    purchases?.let { processPurchases(purchasesResult = purchases, isNewPurchase = true) }
                }
                BillingResponseCode.USER_CANCELED -> {
                    purchasingLiveData.value = PurchasingState.ErrorPurchasingUserCancelled(purchases)
                }
                BillingResponseCode.SERVICE_DISCONNECTED -> {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ this.connectToPlayBillingService() }, 1000L)
                }
                // No new purchase object is given in this case, so the owned purchases are read
                // again and processed as not new.
                BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    // refresh the user's purchases
                    queryPurchasesAsync()
                }
                else -> {
                    // Any other code, including a null purchase list, becomes a purchase error
                    // carrying the raw result.
                    purchasingLiveData.value = PurchasingState.ErrorPurchasingProduct(purchases, billingResult)
                }
            }
        }
    }

    /**
     * Shared by new purchases and queried ones; isNewPurchase decides whether purchasingLiveData
     * is updated and is passed on to reporting.
     */
    @UiThread
    private fun processPurchases(purchasesResult: Collection<Purchase>, isNewPurchase: Boolean) {
        // An empty result still yields a Loaded state, so updateLiveDataState can reach
        // BillingState.Loaded.
        if (purchasesResult.isEmpty()) {
            queryPurchasesLiveData.value = QueryPurchasesState.Loaded(pending = emptyList(), errors = emptyList(), approved = emptyList())
            return
        }

        // Only PURCHASED entries continue; they start in pending and move to approved or errors as
        // acknowledgements return.
        val purchases = purchasesResult.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED}
        queryPurchasesLiveData.value = QueryPurchasesState.Loaded(pending = purchases, errors = emptyList(), approved = emptyList())

        val consumablesInPurchases = arrayListOf<Purchase>()
        val nonConsumablesInPurchases = arrayListOf<Purchase>()
        // A purchase counts as non-consumable only if all its product ids are subscription ids;
        // for example products a and x with only a a subscription go to consumables.
        purchases.forEach { purchase ->
            if (subscriptionsProductIdsSet.containsAll(purchase.products)) {
                nonConsumablesInPurchases.add(purchase)
            } else {
                consumablesInPurchases.add(purchase)
            }
        }

        if (consumablesInPurchases.isNotEmpty()) {
            handleConsumablePurchasesAsync(consumablesInPurchases, isNewPurchase)
        }

        // Called even with an empty list, in which case no acknowledgement is started.
        handleNonConsumablePurchasesAsync(nonConsumablesInPurchases, isNewPurchase)
    }

    /**
     * Loads product details for the given type and ids; on success it stores them by product id
     * and continues with the purchase query.
     */
    @UiThread
    private fun queryProductDetailsAsync(productType: String, productIdsList: List<String>) {
        // Loading is shown only if no Success exists yet, so a reload keeps the Loaded state
        // visible.
        if (productDetailsLiveData.value !is Resource.Success) { productDetailsLiveData.value = Resource.Loading() }

        val productList = productIdsList.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(productType)
                .build()
        }

        val params =
            QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        playStoreBillingClient.queryProductDetailsAsync(params) { billingResult, productDetailsResult ->
            MainThreadRunner.run {
                val responseCode = billingResult.responseCode

                when (responseCode) {
                    BillingResponseCode.OK -> {
                        val productDetailsList = productDetailsResult.productDetailsList
                        // Keyed by productId; if two details share an id the last one wins.
                        val productIdToProductDetailsMap = productDetailsList.associateBy { it.productId }
                        productDetailsLiveData.value = Resource.Success(productIdToProductDetailsMap)
                        queryPurchasesAsync()
                    }

                    // Unlike the default branch, this case is not sent to analytics.
                    BillingResponseCode.SERVICE_UNAVAILABLE -> {
                        if (productDetailsLiveData.value !is Resource.Success) { productDetailsLiveData.value = Resource.Error() }
                    }

                    else -> {
                        FireBaseAnalytics.trackException("InAppBillingLoader - getProductsFromGooglePlay", null)

                        val debugMessage = billingResult.debugMessage
                        FireBaseAnalytics
                            .trackPurchaseTrackingEvent(
                            FireBaseAnalytics.PurchaseTrackingErrorEvent.UNABLE_TO_FETCH_PRODUCTS_FROM_GOOGLE_PLAY_IN_LOADER,
                            "responseCode:$responseCode debugMessage:$debugMessage"
                        )

                        // Error is only set when there is no earlier Success to keep.
                        if (productDetailsLiveData.value !is Resource.Success) { productDetailsLiveData.value = Resource.Error() }
                    }
                }
            }
        }
    }

    /**
     * Reads the user's current subscription purchases and processes them as not new; the billing
     * result code itself is not checked.
     */
    @UiThread
    private fun queryPurchasesAsync() {
        // Keeps an existing Loaded state visible while the query runs.
        if (queryPurchasesLiveData.value !is QueryPurchasesState.Loaded) { queryPurchasesLiveData.value = QueryPurchasesState.Loading }
        playStoreBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS.toString()).build()) { billingResult, purchaseList ->
            MainThreadRunner.run {
                processPurchases(purchaseList, isNewPurchase = false)}
            }
    }

    /**
     * Hands successful purchases to InAppBillingManager and fires PremiumEvent; it does nothing
     * while product details are not loaded.
     */
    @UiThread
    private fun reportPurchasesSucceeded(purchases: Collection<Purchase>, isNewPurchase: Boolean) {
        val productIdToProductDetailsMap = (productDetailsLiveData.value as? Resource.Success)?.data ?: return

        val orderIdToPurchaseMap = hashMapOf<String, Purchase>()
        // The map holds one purchase per orderId, so a repeated orderId yields one conversion; a
        // null orderId throws here.
        purchases.forEach { MultiMapUtils.put(orderIdToPurchaseMap, it.orderId!!, it) }
        val dormezoPurchaseList = orderIdToPurchaseMap.values.flatMap { convertGooglePurchaseToDormeZoPurchase(it, productIdToProductDetailsMap) }

        InAppBillingManager.addPurchases(appContext, dormezoPurchaseList)
        PremiumEvent(true, false).dispatch()
    }

    /**
     * Safe to call multiple times: does nothing while products or purchases are being loaded, reconnects after an
     * error, and reconnects an already loaded state only if [forceReloading] is set.
     */
    @UiThread
    fun connectToPlayBillingService(forceReloading: Boolean = false) {
        // Guards run only while the client is ready; if it is not ready, the code always goes
        // straight to startConnection.
        if (playStoreBillingClient.isReady) {
            // When the client is ready, Initializing and null return, as do the loading states;
            // errors and a forced reload reconnect.
            when (liveData.value) {
                BillingState.ErrorBillingUnavailable,
                BillingState.ErrorConnecting,
                BillingState.ErrorGettingProducts, -> { /* continue */ }

                BillingState.Initializing,
                null -> { return }

                is BillingState.Loaded -> { if (forceReloading) {} else { return } }

                BillingState.LoadingProducts,
                BillingState.LoadingPurchases,
                BillingState.SuccessLoadingProducts -> { return }
            }
        }

        // this will initialize connection, fetch products and acknowledge existing purchases
        val startConnectionResult = runCatching { playStoreBillingClient.startConnection(this) }
        // startConnection throwing is turned into the ErrorConnecting state instead of
        // propagating.
        if (startConnectionResult.isFailure) { liveData.value = BillingState.ErrorConnecting }
    }

    /**
     * Builds one app purchase per product id in the Google purchase that matches a known
     * InAppBillingManager.Product; unknown ids are skipped.
     */
    fun convertGooglePurchaseToDormeZoPurchase(purchase: Purchase, productIdToProductDetailsMap: Map<String, ProductDetails>?): List<com.dormezo.in_app_billing.Purchase> {
        val purchaseList = ArrayList<com.dormezo.in_app_billing.Purchase>(1)

        purchase.products.forEach { productId ->
            val product = InAppBillingManager.Product.getProductById(productId) ?: return@forEach

            val purchaseData = PurchaseData(purchase, productId)

            val purchaseBuilder = com.dormezo.in_app_billing.Purchase.Builder(InAppBillingManager.PlatformType.GOOGLE_PLAY, purchaseData)
            // A null map or missing details are passed through; no price is added when
            // ProductPrice.getProductPrice returns null.
            val billingPrice = productIdToProductDetailsMap?.get(productId)
            ProductPrice.getProductPrice(billingPrice)
                ?.let {
                    // Micros to units: 29990000 micros becomes 29.99 in the given currency.
                    purchaseBuilder.addPrice((it.priceAmountMicros / 1000000f), it.priceCurrencyCode)
                }

            purchaseList += purchaseBuilder.build()
        }

        return purchaseList
    }

    /**
     * Offer shown to the user: the subscription chosen by remote config plus the unlimited plan
     * details.
     */
    class AvailablePurchases(
        val premiumSubscriptionProduct: InAppBillingManager.Product,
        val premiumSubscriptionGoogleProduct: ProductDetails?,
        val unlimitedPremiumPlanGoogleProduct: ProductDetails?,
    )
    /**
     * Returns null until product details have loaded, when no product matches the remote config
     * value, or when the unlimited plan has no details.
     */
    @UiThread
    fun getAvailablePurchases(): AvailablePurchases? {
        val packageOfferedStr = RemoteConfigCategory.getString("package_offered")

        val productIdToProductDetailsMap = (productDetailsLiveData.value as? Resource.Success)?.data ?: return null

        /**
         * The match needs a SUBSCRIPTION product whose id equals the package_offered string, with
         * non-null productDetails, present in the loaded map.
         */
        val premiumSubscriptionProduct = InAppBillingManager.Product.entries.firstOrNull { it.productType == InAppBillingManager.ProductType.SUBSCRIPTION && it.productDetails != null && packageOfferedStr == it.productId && productIdToProductDetailsMap.contains(it.productId)}
        /**
         * Non-null whenever a product was found above, since that product's id is a key in the
         * map.
         */
        val premiumSubscriptionGoogleProduct = productIdToProductDetailsMap[premiumSubscriptionProduct?.productId]

        val unlimitedPremiumPlanGoogleProduct = productIdToProductDetailsMap[unlimitedPremiumPlanProduct.productId]

        if (premiumSubscriptionProduct == null || unlimitedPremiumPlanGoogleProduct == null) {return null}

        return AvailablePurchases(
            premiumSubscriptionProduct = premiumSubscriptionProduct,
            premiumSubscriptionGoogleProduct = premiumSubscriptionGoogleProduct,
            unlimitedPremiumPlanGoogleProduct = unlimitedPremiumPlanGoogleProduct,
        )
    }

    /**
     * Null until the first purchase query has produced a Loaded state.
     */
    @UiThread
    fun getUserPurchasesHistory(): QueryPurchasesState.Loaded?{
        return queryPurchasesLiveData.value as? QueryPurchasesState.Loaded
    }



    /**
     * Must run before connectToPlayBillingService or performPurchase, since both use the client
     * built here.
     */
    @UiThread
    fun init(context: Application) {
        // Later calls are ignored, so the first Application passed is kept.
        if (::appContext.isInitialized) { return }

        liveData.value = BillingState.Initializing

        this.appContext = context

        // Pending purchases are enabled for one-time products; this object receives purchase
        // updates.
        playStoreBillingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener(this)
            .build()
        // The client is not yet ready here, so this always starts the connection and the load
        // chain.
        this.connectToPlayBillingService()
    }

    /**
     * @param oldPurchaseToken only give it if this is a subscription upgrade,
     * new purchase will instantly take place of that purchase, as if old one now does not exist
     *
     * @return true if sale started or the product is already owned
     */
    @UiThread
    fun performPurchase(activity: Activity, productId: String, oldPurchaseToken: String? = null, selectedOfferIndex: Int = 0): Boolean {
        // Returns false without launching anything until product details for this id are loaded.
        val productIdToProductDetailsMap = (productDetailsLiveData.value as? Resource.Success)?.data ?: return false
        val billingPrice = productIdToProductDetailsMap[productId] ?: return false

        val productDetailsParamsListBuilder = ProductDetailsParams.newBuilder()
        // An index outside the offer list, or a product without offers, gives an empty offer
        // token.
        val offerToken = billingPrice.subscriptionOfferDetails?.getOrNull(selectedOfferIndex)?.offerToken
        productDetailsParamsListBuilder.setProductDetails(billingPrice)
        productDetailsParamsListBuilder.setOfferToken(offerToken ?: "")
        val productDetailsParamList= listOf(productDetailsParamsListBuilder.build())

        val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamList)

        // With an old token the flow replaces that subscription and charges the full price of the
        // new one.
        if (oldPurchaseToken != null) {
            Logger.logDebug(LogCategory.PURCHASE, { "upgrade from $oldPurchaseToken CHARGE_FULL_PRICE" })
            builder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(oldPurchaseToken)
                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                .build())
        }
        val billingFlowParams = builder.build()

        // Set before launching, so observers see Purchasing before the result reaches
        // onPurchasesUpdated.
        purchasingLiveData.value = PurchasingState.Purchasing(productId)
        val billingResult = playStoreBillingClient.launchBillingFlow(activity, billingFlowParams)
        val responseCode = billingResult.responseCode
        // The return only tells whether the flow started; the outcome of the purchase arrives
        // later through onPurchasesUpdated.
        return responseCode == BillingResponseCode.OK || responseCode == BillingResponseCode.ITEM_ALREADY_OWNED
    }

    /**
     * Looked up in getAvailablePurchases to find the unlimited plan details in the loaded map.
     */
    private val unlimitedPremiumPlanProduct = InAppBillingManager.Product.SUBSCRIPTION_ANNUAL_30_DOLLARS__UNLIMITED_PLAN
}
