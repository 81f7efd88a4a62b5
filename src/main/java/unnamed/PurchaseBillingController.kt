/*
 * Connects the app to the Play Billing library by creating one BillingClient, connecting it,
 * loading subscription product details and existing purchases, launching purchase flows,
 * acknowledging purchases and forwarding them to BillingService. After init builds the client,
 * connect schedules a coroutine that connects, then queries product details, then queries
 * purchases. Each step writes a private MutableStateFlow, and updateState folds the product and
 * purchase states into productsState. launchPurchase resolves an offer, records pendingBasePlanId
 * and launchContext, and sets purchaseResults to Purchasing. The outcome arrives in
 * onPurchasesUpdated, which either publishes a final result or passes the purchases to
 * processPurchases for acknowledgment, where launchContext is attached and then cleared.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.annotation.UiThread
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.dormezo.billing.data.BasePlan
import com.dormezo.billing.data.ProductPrice
import com.dormezo.billing.data.PurchaseData
import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.PlatformType
import com.dormezo.billing.data.product.ProductType
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import unnamed.BillingManager.AvailablePurchases
import unnamed.BillingManager.PurchaseResult
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Registered in init as the client's PurchasesUpdatedListener, so purchase results from the
 * billing library enter through onPurchasesUpdated. purchaseManagerProvider is only resolved with
 * get() at the moment purchases are reported.
 */
@Singleton
class PurchaseBillingController @Inject constructor(
    private val appContext: Context,
    private val purchaseManagerProvider: Provider<BillingService>,
    internal val analytics: Analytics
) : BillingManager, PurchasesUpdatedListener {

    /**
     * Null until init runs. It is read and written only through getBillingClient and
     * setBillingClient under connectionLock, and callers that find null return early or fail.
     */
    private var billingClient: BillingClient? = null
    /**
     * The coroutine currently running the connect-and-load sequence. It is guarded by jobLock and
     * replaced, with the previous job cancelled, each time scheduleConnectionFlow runs.
     */
    private var launchJob: Job? = null
    private val connectionLock = Any()
    private val jobLock = Any()
    /**
     * Ids of every BillingProduct entry whose type is SUBSCRIPTION. The HashSet drops duplicates,
     * and these are the only ids sent in the product details query.
     */
    private val subscriptionProductIds = BillingProduct.entries
        .filter { it.productType == ProductType.SUBSCRIPTION }
        .map { it.productId }
        .toHashSet()
    /**
     * Runs the connection flows, post-purchase processing and purchase reloads off the caller's
     * thread.
     */
    private val appScope = ReusableAppScope.create()
    /**
     * Serializes startConnection attempts across coroutines in ensureBillingConnected.
     */
    private val connectionMutex = Mutex()
    /**
     * compareAndSet in init lets only the first call build a client; every later call returns at
     * once.
     */
    private val initialized = AtomicBoolean(false)

    // Track the base plan for the pending purchase
    @Volatile
    private var pendingBasePlanId: String? = null

    /**
     * Describes the offer behind the latest launch. It is attached to the Success or Error result
     * of that flow and then set back to null. It is volatile because it is written on the UI
     * thread and read from appScope coroutines.
     */
    @Volatile
    private var launchContext: PurchaseResult.LaunchContext? = null

    /**
     * Combined product and purchase view, written only by init and updateState; it stays null
     * until init runs.
     */
    private val _productsState: MutableStateFlow<BillingManager.ProductsState?> =
        MutableStateFlow(null)
    override val productsState: MutableStateFlow<BillingManager.ProductsState?> get() = _productsState

    /**
     * Holds Purchasing while a launched flow is open, then the last result until disconnect or a
     * failed launch clears it.
     */
    private val _purchaseFlowState =
        MutableStateFlow<BillingManager.PurchaseResult?>(null)
    override val purchaseResults: MutableStateFlow<BillingManager.PurchaseResult?>
        get() = _purchaseFlowState

    /**
     * Loading, Success or Error of the product details query, keyed by product id. launchPurchase
     * and findAvailablePurchases use only SuccessState data.
     */
    private val _subscriptionState = MutableStateFlow<ResourceState<Map<String, ProductDetails>>?>(null)
    /**
     * Loading while purchases are queried, then Loaded with pending and approved lists; it stays
     * null until the first purchase query starts.
     */
    private val _purchasesState = MutableStateFlow<BillingManager.PurchasesState?>(null)
    /**
     * Yields the state only when it is Loaded; a null or Loading state returns null.
     */
    override val purchases: BillingManager.PurchasesState.Loaded?
        @UiThread get() = _purchasesState.value as? BillingManager.PurchasesState.Loaded

    /**
     * Builds the client with pending purchases enabled for one-time products and this object as
     * its listener, tracks billing_client_init, then starts the first connection.
     */
    override fun init() {
        if (initialized.compareAndSet(false, true).not()) {
            return
        }

        Logger8.log { "Initializing billing controller and creating BillingClient instance" }
        // Observers see Initializing until loadProductDetails publishes LoadingProducts through
        // updateState.
        _productsState.value = BillingManager.ProductsState.Initializing
        val client = BillingClient.newBuilder(appContext)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener(this)
            .build()
        setBillingClient(client)
        analytics.track(EventToProvider.billing_client_init)
        // The freshly built client is not ready yet, so connect schedules the flow whatever
        // forceReconnect is.
        connect()
    }

    /**
     * Clears only the purchase flow result and the launch context; the client connection and
     * launchJob are left untouched.
     */
    override fun disconnect() {
        _purchaseFlowState.value = null
        launchContext = null
    }

    /**
     * Returns without work before init, when there is no client, or when the client is ready and
     * no reconnect is forced. Otherwise it cancels any running flow and schedules a new one.
     */
    @UiThread
    override fun connect(forceReconnect: Boolean) {
        val client = getBillingClient() ?: return
        if (client.isReady && forceReconnect.not()) {
            return
        }
        Logger8.log { "Starting billing connection flow (forceReconnect=$forceReconnect)" }
        scheduleConnectionFlow()
    }

    /**
     * Returns true only when launchBillingFlow answered OK or ITEM_ALREADY_OWNED. The checks run
     * in this order: duplicate launch, details not loaded, product missing, offer unresolved,
     * client null, launch rejected. Every false return records purchase_flow_not_launched with the
     * matching reason.
     */
    @UiThread
    override fun launchPurchase(
        activity: Activity,
        productId: String,
        oldPurchaseToken: String?,
        selectedOfferIndex: Int,
        targetBasePlanId: String?
    ): Boolean {
        Logger8.log {
            "[SMA-2899] launchPurchase: productId=$productId, selectedOfferIndex=$selectedOfferIndex, targetBasePlanId=$targetBasePlanId, updateParams=${oldPurchaseToken != null}"
        }
        // While a flow is Purchasing, a second launch is refused, so only one flow at a time runs
        // through this object.
        if (_purchaseFlowState.value is BillingManager.PurchaseResult.Purchasing) {
            trackPurchaseFlowNotLaunched(
                reason = "duplicate_launch",
                productId = productId,
                targetBasePlanId = targetBasePlanId,
                selectedOfferIndex = selectedOfferIndex,
                oldPurchaseToken = oldPurchaseToken
            )
            return false
        }
        // Only SuccessState counts as loaded; a Loading, Error or null state is reported as
        // product_details_not_loaded.
        val details = (_subscriptionState.value as? ResourceState.SuccessState)?.data
        if (details == null) {
            trackPurchaseFlowNotLaunched(
                reason = "product_details_not_loaded",
                productId = productId,
                targetBasePlanId = targetBasePlanId,
                selectedOfferIndex = selectedOfferIndex,
                oldPurchaseToken = oldPurchaseToken
            )
            return false
        }

        val productDetails = details[productId]
        if (productDetails == null) {
            trackPurchaseFlowNotLaunched(
                reason = "product_not_in_details",
                productId = productId,
                targetBasePlanId = targetBasePlanId,
                selectedOfferIndex = selectedOfferIndex,
                oldPurchaseToken = oldPurchaseToken
            )
            return false
        }

        // The base plan match is tried first, and selectedOfferIndex is the fallback; see
        // findSubscriptionOffer.
        val resolvedOffer = findSubscriptionOffer(
            productDetails = productDetails,
            selectedOfferIndex = selectedOfferIndex,
            targetBasePlanId = targetBasePlanId
        )
        if (resolvedOffer == null) {
            trackPurchaseFlowNotLaunched(
                reason = "offer_unresolved",
                productId = productId,
                targetBasePlanId = targetBasePlanId,
                selectedOfferIndex = selectedOfferIndex,
                oldPurchaseToken = oldPurchaseToken
            )
            return false
        }

        // The offer token of the resolved offer selects both the base plan and the offer inside
        // the product.
        val productDetailParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(resolvedOffer.offerToken)
            .build()

        // Store the base plan we're purchasing for later conversion.
        pendingBasePlanId = resolvedOffer.basePlanId

        // Set before launching the billing flow so onPurchasesUpdated can read it
        launchContext = PurchaseResult.LaunchContext(
            productId = productId,
            basePlanId = resolvedOffer.basePlanId,
            offerId = resolvedOffer.offerId,
            hadUpdateParams = oldPurchaseToken != null
        )

        // Purchasing is set before the flow is launched so a repeated tap is refused. Each early
        // exit below resets it to null together with launchContext.
        _purchaseFlowState.value = PurchaseResult.Purchasing(productId)
        val flowParamsBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productDetailParams))

        // With an old token, the flow replaces that existing subscription using the
        // CHARGE_FULL_PRICE replacement mode.
        if (oldPurchaseToken != null) {
            flowParamsBuilder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken)
                    .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                    .build()
            )
        }
        // The client is read only now, after state was set, so a null client must undo Purchasing
        // and launchContext.
        val client = getBillingClient()
        if (client == null) {
            trackPurchaseFlowNotLaunched(
                reason = "billing_client_null",
                productId = productId,
                targetBasePlanId = targetBasePlanId,
                selectedOfferIndex = selectedOfferIndex,
                oldPurchaseToken = oldPurchaseToken
            )
            _purchaseFlowState.value = null
            launchContext = null
            return false
        }
        val launchResult = client.launchBillingFlow(activity, flowParamsBuilder.build())
        Logger8.log {
            "[SMA-2899] launchBillingFlow.sync: responseCode=${launchResult.responseCode}, debug=${launchResult.debugMessage}"
        }
        // ITEM_ALREADY_OWNED is not treated as a rejection, so the state stays Purchasing until
        // onPurchasesUpdated resolves it.
        val launchRejected = (launchResult.responseCode != BillingClient.BillingResponseCode.OK) &&
                (launchResult.responseCode != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
        if (!launchRejected) {
            // The purchase flow state is resolved later in onPurchasesUpdated.
            return true
        }

        // Here the tracked base plan is the resolved offer's, not the caller's targetBasePlanId as
        // in the earlier aborts.
        trackPurchaseFlowNotLaunched(
            reason = "launch_rejected",
            productId = productId,
            targetBasePlanId = resolvedOffer.basePlanId,
            selectedOfferIndex = selectedOfferIndex,
            oldPurchaseToken = oldPurchaseToken,
            responseCode = launchResult.responseCode,
            responseDebugMessage = launchResult.debugMessage
        )

        // Google rejected the request: reset the purchase flow state.
        _purchaseFlowState.value = null
        launchContext = null
        return false
    }

    /**
     * Reads the client under connectionLock so a client set by init on another thread is seen.
     */
    private fun getBillingClient(): BillingClient? {
        synchronized(connectionLock) {
            return billingClient
        }
    }

    private fun setBillingClient(client: BillingClient) {
        synchronized(connectionLock) {
            billingClient = client
        }
    }

    /**
     * Cancels the previous job under jobLock and launches a new one. That job connects under
     * retryWithBackoff, then loads product details, which goes on to load purchases.
     * ShutdownException and other exceptions end the job quietly; cancellation is rethrown so the
     * coroutine ends as cancelled.
     */
    internal fun scheduleConnectionFlow() {
        synchronized(jobLock) {
            launchJob?.cancel()
            launchJob = appScope.launch {
                try {
                    // The predicate lets every failure except ShutdownException be retried.
                    retryWithBackoff(shouldRetry = { it !is ShutdownException }) {
                        ensureBillingConnected()
                    }
                    // Reached only when ensureBillingConnected returned without throwing.
                    loadProductDetails()
                } catch (e: ShutdownException) {
                    // Shutting down, ignore.
                } catch (ce: CancellationException) {
                    // Propagate cancellation
                    throw ce
                } catch (e: Exception) {
                    // Reconnection ultimately failed, ignore.
                }
            }
        }
    }

    /**
     * Re-reads the client once the mutex is held and starts a connection only if it is not ready.
     * It suspends until the ResumeOnce-wrapped continuation given to BillingConnectionListener is
     * resumed. A null or already ready client returns at once.
     */
    internal suspend fun ensureBillingConnected() {
        // Critical section: only one coroutine attempts to establish the connection at a time
        connectionMutex.withLock {
            val clientAfterLock = getBillingClient()
            if (clientAfterLock != null && !clientAfterLock.isReady) {
                suspendCancellableCoroutine<Unit> { cont ->
                    clientAfterLock.startConnection(BillingConnectionListener(ResumeOnce(cont), this))
                }
            }
        }
    }

    internal class ServiceDisconnectedException : Exception("Service disconnected")
    internal class ShutdownException : Exception()
    /**
     * Carries the BillingResult so that, once retries stop, callers can return it or report its
     * code and debug message.
     */
    internal class BillingResultException(val billingResult: BillingResult) : Exception()

    /**
     * Callers compare responseCode instead of catching: a BillingResultException leaving
     * retryWithBackoff is turned into its carried BillingResult. The predicate retries only
     * BillingResultException. A missing client fails the continuation with IllegalStateException,
     * which this catch does not turn into a result.
     */
    private suspend fun acknowledgePurchase(purchase: Purchase): BillingResult {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        try {
            return retryWithBackoff(shouldRetry = { it is BillingResultException }) {
                suspendCancellableCoroutine<BillingResult> { cont ->
                    val once = ResumeOnce(cont)
                    val client = getBillingClient()
                    if (client == null) {
                        if (once.tryClaim()) {
                            once.resumeIfActive(Result.failure(IllegalStateException("Billing client is not initialized")))
                        }
                    } else {
                        client.acknowledgePurchase(params, PurchaseAcknowledgeListener(once))
                    }
                }
            }
        } catch (exception: BillingResultException) {
            return exception.billingResult
        }
    }

    /**
     * Returns null when there is no client or when retries end with a BillingResultException. That
     * case is tracked with its response code and debug message, and loadSubscriptionPurchases
     * treats null as an empty list.
     */
    private suspend fun queryPurchases(params: QueryPurchasesParams): List<Purchase>? =
        try {
            retryWithBackoff(shouldRetry = { it is BillingResultException }) {
                suspendCancellableCoroutine<List<Purchase>?> { cont ->
                    val once = ResumeOnce(cont)
                    val client = getBillingClient()
                    if (client == null) {
                        if (once.tryClaim()) {
                            once.resumeIfActive(Result.success(null))
                        }
                    } else {
                        client.queryPurchasesAsync(params, PurchasesListener(once, this))
                    }
                }
            }
        } catch (exception: BillingResultException) {
            analytics.track(EventToProvider.fetch_purchases_from_google_play_failed, mapOf("response_code" to exception.billingResult.responseCode.toString(), "error_message" to exception.billingResult.debugMessage))
            null
        }

    /**
     * Returns null when there is no client or retries are exhausted; loadProductDetails turns null
     * into ErrorState.
     */
    private suspend fun queryProductDetails(params: QueryProductDetailsParams): Map<String, ProductDetails>? =
        try {
            retryWithBackoff(shouldRetry = { it is BillingResultException }) {
                suspendCancellableCoroutine<Map<String, ProductDetails>?> { cont ->
                    val once = ResumeOnce(cont)
                    val client = getBillingClient()
                    if (client == null) {
                        if (once.tryClaim()) {
                            once.resumeIfActive(Result.success(null))
                        }
                    } else {
                        client.queryProductDetailsAsync(params, ProductDetailsListener(once, this))
                    }
                }
            }
        } catch (exception: BillingResultException) {
            Logger8.log {
                "Product details query exhausted retries: lastResponseCode=${exception.billingResult.responseCode}, debugMessage=${exception.billingResult.debugMessage}"
            }
            analytics.track(EventToProvider.fetch_products_from_google_play_failed, mapOf("response_code" to exception.billingResult.responseCode.toString(), "error_message" to exception.billingResult.debugMessage))
            null
        }

    /**
     * Publishes Loading, then queries SUBS details for every id in subscriptionProductIds in one
     * request. Purchases are loaded only when the query returns a map. An empty map is still
     * stored as SuccessState, which updateState shows as ErrorGettingProducts, and purchases are
     * then still queried.
     */
    private suspend fun loadProductDetails() {
        Logger8.log {
            "Querying product details from Google Play for ${subscriptionProductIds.size} subscription ids"
        }
        _subscriptionState.value = ResourceState.LoadingState()
        updateState()
        val productList = subscriptionProductIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        val data = queryProductDetails(params)
        if (data == null) {
            _subscriptionState.value = ResourceState.ErrorState()
            updateState()
            return
        }
        _subscriptionState.value = ResourceState.SuccessState(data)
        updateState()
        loadSubscriptionPurchases()
    }

    /**
     * Queries subscription purchases. A null result is processed as an empty list, so the
     * purchases state becomes Loaded with two empty lists instead of an error. It passes
     * isNewPurchaseFlow false, so acknowledgment still runs but no purchase flow result is
     * published.
     */
    private suspend fun loadSubscriptionPurchases() {
        Logger8.log { "Querying existing purchases from Google Play" }
        _purchasesState.value = BillingManager.PurchasesState.Loading
        updateState()
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        val purchases = queryPurchases(params)
        Logger8.log { "Purchase query completed; received ${purchases?.size ?: 0} purchases" }
        processPurchases(purchases.orEmpty(), false)
    }

    /**
     * Maps states to productsState as follows: Error gives ErrorGettingProducts and Loading gives
     * LoadingProducts. Success with purchases null gives SuccessLoadingProducts, with Loading
     * gives LoadingPurchases, and with Loaded gives Loaded. For example, 3 products with purchases
     * Loading yields LoadingPurchases, and Loaded later yields Loaded(data, purchases).
     */
    private fun updateState() {
        val productDetails = _subscriptionState.value
        val purchases = _purchasesState.value
        // A null subscription state leaves productsState unchanged.
        when (productDetails) {
            is ResourceState.ErrorState -> {
                _productsState.value = BillingManager.ProductsState.ErrorGettingProducts
            }

            is ResourceState.LoadingState -> {
                _productsState.value = BillingManager.ProductsState.LoadingProducts
            }

            is ResourceState.SuccessState -> {
                // A successful query with no products is treated as an error, whatever the
                // purchase state is.
                if (productDetails.data.isEmpty()) {
                    _productsState.value = BillingManager.ProductsState.ErrorGettingProducts
                    return
                }
                _productsState.value = when (purchases) {
                    is BillingManager.PurchasesState.Loaded ->
                        BillingManager.ProductsState.Loaded(productDetails.data, purchases)

                    is BillingManager.PurchasesState.Loading -> BillingManager.ProductsState.LoadingPurchases

                    null -> BillingManager.ProductsState.SuccessLoadingProducts
                }
            }

            null -> Unit
        }
    }

    /**
     * Only OK with a non-null list goes on to processPurchases with isNewPurchaseFlow true, run
     * asynchronously in appScope, and launchContext is left for acknowledgeApprovedPurchases to
     * attach and clear. Every other code publishes its result at once and clears launchContext.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Logger8.log {
            "[SMA-2899] purchasesUpdated: responseCode=${billingResult.responseCode}, debug=${billingResult.debugMessage}, purchasesCount=${purchases?.size ?: 0}, launchContext=$launchContext"
        }
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // With OK and a null list, nothing is published here.
                purchases?.let {
                    appScope.launch { processPurchases(it, true) }
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                _purchaseFlowState.value =
                    BillingManager.PurchaseResult.Cancelled(purchases = purchases)
                launchContext = null
            }

            // Already owned is reported as Success with the given purchases, or an empty list. The
            // purchases are then reloaded so the purchases state reflects the owned item.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                _purchaseFlowState.value =
                    BillingManager.PurchaseResult.Success(purchases ?: emptyList(), launchContext)
                launchContext = null
                appScope.launch { loadSubscriptionPurchases() }
            }

            else -> {
                _purchaseFlowState.value = BillingManager.PurchaseResult.Error(
                    purchases,
                    billingResult,
                    launchContext
                )
                launchContext = null
            }
        }
    }

    /**
     * Example with offers [P:base, P:trial, Q:base]: a target of Q returns Q:base, the first offer
     * with that base plan. A target of R falls back to offers[selectedOfferIndex], and an index of
     * 5 or -1 gives null through getOrNull. A null or blank target goes straight to the index.
     */
    private fun findSubscriptionOffer(
        productDetails: ProductDetails,
        selectedOfferIndex: Int,
        targetBasePlanId: String?
    ): ProductDetails.SubscriptionOfferDetails? {
        val offers = productDetails.subscriptionOfferDetails ?: emptyList()
        if (offers.isEmpty()) return null

        if (targetBasePlanId.isNullOrBlank().not()) {
            val byBasePlan = offers.firstOrNull { it.basePlanId == targetBasePlanId }
            if (byBasePlan != null) {
                Logger8.log {
                    // Built only inside the log lambda; it lists every offer sharing the matched
                    // base plan, with its position index.
                    val candidates = offers
                        .mapIndexed { index, offer -> SubscriptionOffer.fromOfferDetails(offer, index) }
                        .filter { it.basePlanId == targetBasePlanId }
                    "Using matched base plan: basePlanId=$targetBasePlanId, picked offerId=${byBasePlan.offerId ?: "base"}, candidates=${candidates.describeOffers()}"
                }
                return byBasePlan
            }
            Logger8.log {
                "Base plan not found in ProductDetails; falling back to selectedOfferIndex. basePlanId=$targetBasePlanId"
            }
        }

        return offers.getOrNull(selectedOfferIndex)
    }

    /**
     * An empty input publishes Loaded with empty lists and skips acknowledgment. Otherwise
     * purchases are split into PENDING and PURCHASED, and any other state is dropped. Approved
     * ones are acknowledged first, so Loaded is published only after every acknowledgment has
     * finished.
     */
    private suspend fun processPurchases(purchases: Collection<Purchase>, isNewPurchaseFlow: Boolean) {
        Logger8.log {
            "Processing purchases list (isNewPurchaseFlow=$isNewPurchaseFlow, total=${purchases.size})"
        }
        if (purchases.isEmpty()) {
            _purchasesState.value = BillingManager.PurchasesState.Loaded(emptyList(), emptyList())
            updateState()
            return
        }

        val pendingPurchases = purchases.filter { it.purchaseState == Purchase.PurchaseState.PENDING }
        val approvedPurchases = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        Logger8.log {
            "Purchase classification: pending=${pendingPurchases.size}, approved=${approvedPurchases.size}"
        }

        acknowledgeApprovedPurchases(approvedPurchases, isNewPurchaseFlow)

        _purchasesState.value = BillingManager.PurchasesState.Loaded(pendingPurchases, approvedPurchases)
        updateState()
    }

    /**
     * Within a new flow, purchases that are already acknowledged are published as Success at once
     * and forwarded. Unacknowledged ones are acknowledged one after another, and each OK result is
     * forwarded. For example, with two acks where the first is OK and the second fails, the result
     * becomes Error for the second, replacing any earlier Success, yet the first is still
     * reported.
     */
    private suspend fun acknowledgeApprovedPurchases(approvedPurchases: List<Purchase>, isNewPurchaseFlow: Boolean) {
        Logger8.log {
            "Acknowledging approved purchases (isNewPurchaseFlow=$isNewPurchaseFlow, approvedCount=${approvedPurchases.size})"
        }
        // Collects the purchases sent to forwardPurchasesToProvider at the end; as a set it keeps
        // each equal purchase once.
        val reportedToProvider = mutableSetOf<Purchase>()
        val alreadyAcknowledged = approvedPurchases.filter { it.isAcknowledged }
        if (alreadyAcknowledged.isNotEmpty() && isNewPurchaseFlow) {
            reportedToProvider.addAll(alreadyAcknowledged)
            _purchaseFlowState.value = PurchaseResult.Success(alreadyAcknowledged)
        }

        val pendingAck = approvedPurchases.filterNot { it.isAcknowledged }
        // With nothing to acknowledge, only purchases already acknowledged in a new flow are
        // forwarded, and launchContext is left as it is.
        if (pendingAck.isEmpty()) {
            if (reportedToProvider.isNotEmpty()) {
                forwardPurchasesToProvider(reportedToProvider.toList())
            }
            return
        }

        val successfulAcks = mutableListOf<Purchase>()
        val failedAcks = mutableListOf<Pair<Purchase, BillingResult>>()
        for (purchase in pendingAck) {
            val ackResult = acknowledgePurchase(purchase)
            // Only the first 8 characters of the token are logged.
            Logger8.log { "Acknowledge purchase finished for token=${purchase.purchaseToken.take(8)}... with responseCode=${ackResult.responseCode}" }
            if (ackResult.responseCode == BillingClient.BillingResponseCode.OK) {
                reportedToProvider.add(purchase)
                successfulAcks.add(purchase)
            } else {
                failedAcks.add(purchase to ackResult)
            }
        }

        // Notify purchase flow state after acks
        if (isNewPurchaseFlow) {
            // Success requires every acknowledgment to succeed; one failure makes the whole result
            // an Error built from the first failure, marked fromAcknowledge.
            if (failedAcks.isEmpty() && successfulAcks.isNotEmpty()) {
                _purchaseFlowState.value = PurchaseResult.Success(successfulAcks, launchContext)
            } else if (failedAcks.isNotEmpty()) {
                val (failedPurchase, ackError) = failedAcks.first()
                _purchaseFlowState.value = PurchaseResult.Error(
                    purchases = listOf(failedPurchase),
                    billingResult = ackError,
                    launchContext = launchContext,
                    fromAcknowledge = true
                )
            }
            launchContext = null
        }

        if (reportedToProvider.isNotEmpty()) {
            forwardPurchasesToProvider(reportedToProvider.toList())
        }
    }

    /**
     * Returns without reporting unless product details are loaded. pendingBasePlanId is read and
     * cleared, so only the first report after a launch carries that base plan and later reports
     * pass null. One purchase from the billing library can expand into several entries, one for
     * each product id.
     */
    private suspend fun forwardPurchasesToProvider(googlePurchases: Collection<Purchase>) {
        Logger8.log { "Preparing to report successfully acknowledged Google purchases (count=${googlePurchases.size})" }
        val products = (_subscriptionState.value as? ResourceState.SuccessState)?.data ?: return
        // Consume pendingBasePlanId (set in launchPurchase)
        val pendingBasePlan = pendingBasePlanId
        pendingBasePlanId = null
        val purchases = googlePurchases.flatMap { purchase ->
            purchase.toDormeZoPurchases(products, pendingBasePlan)
        }
        if (purchases.isNotEmpty()) {
            Logger8.log { "Converted Google purchases to DormeZo purchase payloads (count=${purchases.size})" }
            purchaseManagerProvider.get().reportPurchases(purchases)
        }
    }

    /**
     * Builds one purchase for each product id in the purchase from the billing library.
     * Objects.requireNonNull throws NullPointerException when mapToCanonicalProductId gives null
     * for an id. Details are looked up by the raw id first, then by the canonical id. The price
     * comes from the base plan when one matches, otherwise from ProductPrice.getProductPrice, and
     * it is left out when both give null.
     */
    private fun Purchase.toDormeZoPurchases(
        productDetails: Map<String, ProductDetails>,
        basePlanId: String?
    ): List<com.dormezo.billing.data.Purchase> {
        val purchases = mutableListOf<com.dormezo.billing.data.Purchase>()
        this.products.forEach { productId ->
            val canonicalProductId = BillingProduct.mapToCanonicalProductId(productId)
            val purchaseData = PurchaseData(this, Objects.requireNonNull(canonicalProductId))
            val builder = com.dormezo.billing.data.Purchase.Builder(
                platformType = PlatformType.GOOGLE_PLAY,
                purchaseData = purchaseData
            )

            val details = productDetails[productId] ?: productDetails[canonicalProductId]
            val selectedPrice = details.selectBasePlanPrice(basePlanId)
                ?: ProductPrice.getProductPrice(details)
            if (selectedPrice != null) {
                // Micros are divided into whole units; for example 9_990_000 micros becomes 9.99.
                builder.addPrice(selectedPrice.priceAmountMicros / 1_000_000f, selectedPrice.priceCurrencyCode)
            }
            // Add basePlanId so server knows which white-label variant to use
            basePlanId?.let { builder.addBasePlanId(it) }
            purchases += builder.build()
        }
        return purchases
    }

    /**
     * Takes the first offer on the given base plan and the last pricing phase with a positive
     * price. For example, phases [0, 4_990_000, 9_990_000] give 9_990_000. When every phase is
     * free, or no offer matches, the result is null and the caller falls back.
     */
    private fun ProductDetails?.selectBasePlanPrice(basePlanId: String?): ProductPrice? {
        if (this == null || basePlanId == null) {
            return null
        }

        val basePlanOffer = subscriptionOfferDetails?.firstOrNull { it.basePlanId == basePlanId } ?: return null
        val basePlanPrice =
            basePlanOffer.pricingPhases.pricingPhaseList.lastOrNull { it.priceAmountMicros > 0 }
        return basePlanPrice?.let { ProductPrice.fromPricingPhase(it) }
    }

    /**
     * The id is chosen in this order: a non-blank preferred id, then a non-blank
     * package_offered_v2, else package_offered as is. The result is null unless details are
     * loaded, the id maps to a SUBSCRIPTION BillingProduct, and its details are present. Except
     * for NO_ADS, details for one of the two unlimited products must also be loaded, with the
     * first one found used.
     */
    @UiThread
    override fun findAvailablePurchases(preferredPremiumProductId: String?): AvailablePurchases? {
        val normalizedProductId = preferredPremiumProductId?.let { nonBlankOrNull(it) }
            ?: nonBlankOrNull(RemoteConfigManager.getString("package_offered_v2"))
            ?: RemoteConfigManager.getString("package_offered")
        val data = (_subscriptionState.value as? ResourceState.SuccessState)?.data ?: return null
        val product = BillingProduct.getByProductId(normalizedProductId) ?: return null
        if (product.productType != ProductType.SUBSCRIPTION) {
            return null
        }
        val productDetails = data[normalizedProductId] ?: return null
        val isNoAds = product == BillingProduct.NO_ADS

        val quotaUnlimitedDetails = if (isNoAds) {
            null
        } else {
            data[BillingProduct.SUBSCRIPTION_UNLIMITED_V4.productId]
                ?: data[BillingProduct.SUBSCRIPTION_ANNUAL_30_DOLLARS_UNLIMITED_PLAN.productId]
        }
        if (quotaUnlimitedDetails == null && !isNoAds) {
            return null
        }
        // Offers are indexed by their position, matching the selectedOfferIndex that
        // findSubscriptionOffer falls back to.
        val offerDetails = productDetails.subscriptionOfferDetails
            ?.mapIndexed { index, offer -> SubscriptionOffer.fromOfferDetails(offer, index) }
            ?: emptyList()
        return AvailablePurchases(
            product = product,
            productDetails = productDetails,
            subscriptionOffers = offerDetails,
            basePlans = BasePlan.fromOffers(offerDetails),
            unlimitedProductDetails = quotaUnlimitedDetails
        )
    }

    /**
     * Logs the abort and tracks it. Base plan, response code and debug message are added only when
     * present, and the debug message only when non-blank, cut to 100 characters. Only whether an
     * old token existed is sent, never the token itself.
     */
    private fun trackPurchaseFlowNotLaunched(
        reason: String,
        productId: String,
        targetBasePlanId: String?,
        selectedOfferIndex: Int,
        oldPurchaseToken: String?,
        responseCode: Int? = null,
        responseDebugMessage: String? = null
    ) {
        Logger8.log {
            "[SMA-2899] launchPurchase.abort: reason=$reason, productId=$productId, targetBasePlanId=$targetBasePlanId, selectedOfferIndex=$selectedOfferIndex, updateParams=${oldPurchaseToken != null}, responseCode=$responseCode, debug=$responseDebugMessage"
        }
        val props = buildMap {
            put("reason", reason)
            put("product_id", productId)
            targetBasePlanId?.let { put("base_plan_id", it) }
            put("selected_offer_index", selectedOfferIndex.toString())
            put("has_update_params", (oldPurchaseToken != null).toString())
            responseCode?.let { put("response_code", it.toString()) }
            responseDebugMessage?.takeIf { it.isNotBlank() }?.let { put("debug_message", it.take(100)) }
        }
        analytics.track(event = EventToProvider.purchase_flow_not_launched, params = props)
    }
}

/**
 * Returns null for empty or whitespace-only strings, otherwise the value unchanged.
 */
private fun nonBlankOrNull(value: String): String? = value.takeIf { it.isNotBlank() }
