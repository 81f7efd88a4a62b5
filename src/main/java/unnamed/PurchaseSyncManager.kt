/*
 * Keeps purchase state consistent across Google Play, the local BillingRepository, the in-memory
 * PurchaseCacheStore and the backend. Purchases enter through acknowledgePurchase, reportPurchases
 * or the restore flow in hasActiveSubscription. Each is stored, added to the cache as not
 * validated and reported to the backend in a coroutine on appScope, and handleReportResponse moves
 * validated ones into the validated set. runPurchaseSync fetches server entitlements, and
 * handlePurchasesResponse replaces storage and cache with them after passing the before and after
 * lists to the hook lambdas. Ownership checks, active ids and purchase history read only the
 * cache, and history also merges localized text loaded by isConnected and order ids and prices
 * from the billing controller's state.
 */
package unnamed

import android.content.Context
import androidx.annotation.WorkerThread
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dormezo.billing.data.ProductPrice
import com.dormezo.billing.data.Purchase
import com.dormezo.billing.data.PurchaseData
import com.dormezo.billing.data.PurchaseHistoryItem
import com.dormezo.billing.data.api.DCGetPurchasesResponseV2
import com.dormezo.billing.data.api.DCGrantGiftResponse
import com.dormezo.billing.data.api.DCReportPurchaseResponseV2
import com.dormezo.billing.data.api.GrantGiftRequest
import com.dormezo.billing.data.api.ServerPurchaseResponse
import com.dormezo.billing.data.api.UnifiedProduct
import com.dormezo.billing.data.api.isSuccess
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.GiftAction
import com.dormezo.billing.data.product.PlatformType
import com.dormezo.billing.data.product.Product
import com.dormezo.caller_id.events.PremiumEvent
import com.dormezo.job_task.GetPurchasesFromServerWorker
import com.dormezo.job_task.ReportPurchaseWorker
import com.dormezo.promotion_notifications.invitation_premium_trial_ended.InvitationPremiumTrialEndedPromoNotification
import com.dormezo.syncmecore.job_task.BaseJobTaskService.JobTaskExecutionResult
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.launchIo
import com.dormezo.utils.withIoContext
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.web_services.third_party.amazon.AmazonWebService
import com.dormezo.web_services.third_party.amazon.responses.DCInAppProducts
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import unnamed.BillingManager.ProductsState

/**
 * Purchase pipeline: Google Play SDK → local cache → backend validation.
 *
 * Restore flow:
 * 1. Read the Google Play purchases from the billing controller's state.
 * 2. Store the ones not yet known locally and report them to the backend.
 * 3. Sync server-owned entitlements into the validated cache.
 */
@Singleton
class PurchaseSyncManager @Inject constructor(
    private val context: Context,
    private val purchaseRemoteDataSource: DCServerPurchaseRemoteDataSource,
    private val billingController: Provider<BillingController>,
    private val purchaseStorage: BillingRepository,
    private val amazonWebService: AmazonWebService,
    private val purchasedBasePlanStore: PurchasedBasePlanStore,
) : PurchaseManager {

    /**
     * Result of reading Play purchases: success is false when the billing state was anything other
     * than Loaded, and purchases is then left empty.
     */
    private data class GooglePlayLoadResult(
        val success: Boolean,
        val purchases: List<Purchase> = emptyList(),
    )

    // Order ids and product details from Google Play, keyed by store and canonical product id.
    private data class GooglePlayEnrichment(
        val orderIdByProductId: Map<String, String>,
        val productDetailsByProductId: Map<String, ProductDetails>,
    )

    /**
     * Scope for the fire-and-forget report coroutines launched by the purchase entry points, so
     * reports run after those suspend calls return.
     */
    private val appScope = ReusableAppScope.create()
    /**
     * Product id to localized title and description, filled by isConnected and read when building
     * history items; it stays empty until the first successful load.
     */
    private val textValuesByProductId = SynchronizedMap<String, DCInAppProducts.TextValue>()
    /**
     * Used only to parse the dataContext JSON of purchases into a PurchaseContext.
     */
    private val gson = Gson()
    /**
     * In-memory split of not-validated local purchases and validated server responses; every
     * ownership query in this class reads it instead of storage.
     */
    private val purchaseCache = PurchaseCacheStore()

    /** Time source, server-adjusted. */
    private var currentTimeProvider: () -> Long = { ServerClock.serverTimeMillis }

    /** Hook for purchase-change analytics and subscription tracking. */
    private var onServerPurchasesSynced: (previous: List<ServerPurchaseResponse>, current: List<ServerPurchaseResponse>) -> Unit =
        ::persistSyncedPurchases

    /** Hook for restore-result analytics. */
    private var onRestoreSynced: (previous: List<ServerPurchaseResponse>, current: List<ServerPurchaseResponse>) -> Unit =
        ::restoreMissingPurchases

    /** Hook for scheduling the premium-trial-ended notification. */
    private var scheduleTrialEndNotification: (trialEndTimeMillis: Long) -> Unit =
        { trialEndTimeMillis ->
            InvitationPremiumTrialEndedPromoNotification
                .scheduleAccordingToPremiumExpirationTime(trialEndTimeMillis)
        }

    /** Hook for the post-report "not validated on server" analytics + Crashlytics. */
    private var onValidationFailed: () -> Unit = { logValidationFailure() }

    /**
     * Rebuilds the cache from what storage currently holds, replacing both the pending and the
     * validated lists.
     */
    override suspend fun refreshPurchases() {
        val state = purchaseStorage.getBillingState()
        purchaseCache.update(state.notValidated, state.validated)
    }

    /**
     * Order matters: storage and cache are updated before the report is launched, so ownership
     * checks already see the purchase as pending while the backend call is in flight.
     */
    override suspend fun acknowledgePurchase(purchase: Purchase) {
        BillingLogger.log { "Adding single local pending purchase for productId=${purchase.productId}" }
        purchaseStorage.consumePurchase(purchase)
        purchaseCache.addPurchase(purchase)
        addLocalPendingPurchaseAsync(purchase)
    }

    /**
     * Restore path: only purchases unknown to storage are inserted and reported, so a repeated
     * restore does not report the same purchase twice.
     */
    private suspend fun restoreGooglePurchases(googlePurchases: List<Purchase>) {
        BillingLogger.log { "Processing restored Google purchases list (inputCount=${googlePurchases.size})" }
        if (googlePurchases.isEmpty()) return

        // Keep only the purchases not yet stored locally.
        val newPurchases = googlePurchases.filter { !purchaseStorage.hasPurchase(it) }

        // When every restored purchase is already stored, nothing is written and no report is
        // launched.
        if (newPurchases.isEmpty()) {
            return
        }

        BillingLogger.log { "Identified new restored purchases not stored locally (newCount=${newPurchases.size})" }
        purchaseStorage.insertPurchases(newPurchases)
        purchaseCache.addPurchases(newPurchases)

        // The report runs in the background; this method returns before the backend answers, and
        // failures reschedule through ReportPurchaseWorker.
        launchIo(appScope) {
            reportPendingPurchases(newPurchases)
        }
    }

    /**
     * Unlike the restore path, this inserts every given purchase without a hasPurchase check and
     * reports the whole batch.
     */
    override suspend fun reportPurchases(purchases: Collection<Purchase>) {
        BillingLogger.log { "Adding batch of local pending purchases (count=${purchases.size})" }
        purchaseStorage.insertPurchases(purchases)
        purchaseCache.addPurchases(purchases)

        launchIo(appScope) {
            reportPendingPurchases(purchases)
        }
    }

    /**
     * Fetches server entitlements and applies them; any non-cancellation failure schedules
     * GetPurchasesFromServerWorker with the same restore flag and returns RESULT_RESCHEDULE.
     */
    override suspend fun runPurchaseSync(isRestore: Boolean): JobTaskExecutionResult {
        BillingLogger.log { "Syncing purchases with backend server (restoreMode=$isRestore)" }
        return try {
            val response = purchaseRemoteDataSource.fetchPurchases(isRestore)
            BillingLogger.log { "Server purchases sync request completed successfully: isSuccess=${response.isSuccess()}" }
            // The validated list is captured before handlePurchasesResponse replaces it, so the
            // restore hook can diff old against new.
            val previous = purchaseCache.getValidatedResponses()
            handlePurchasesResponse(response)
            // A response that is not a success leaves the cache unchanged inside
            // handlePurchasesResponse but still yields RESULT_SUCCESS here.
            if (isRestore) {
                onRestoreSynced(previous, purchaseCache.getValidatedResponses())
            }
            JobTaskExecutionResult.RESULT_SUCCESS
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            BillingLogger.log { "Server purchases sync failed; scheduling retry worker. cause=${e.message}" }
            GetPurchasesFromServerWorker.schedule(context, isRestore)
            JobTaskExecutionResult.RESULT_RESCHEDULE
        }
    }

    /**
     * Asks the backend to grant a gift and, on success, records the granted entitlement locally at
     * once without waiting for the next server sync.
     */
    override suspend fun grantGift(
        product: Product,
        action: GiftAction,
        durationDays: Int?,
    ): DCGrantGiftResponse {
        BillingLogger.log { "Requesting gift grant: product=$product, action=$action, durationDays=$durationDays" }

        // The request carries the server-adjusted time from currentTimeProvider rather than the
        // raw device clock.
        val request = GrantGiftRequest(
            product,
            action,
            durationDays,
            currentTimeProvider(),
        )

        val response = purchaseRemoteDataSource.grantGift(request)
        val unifiedProduct = response.unifiedProduct

        // Any one of the three conditions aborts with the backend response returned as is and
        // nothing stored: a failed response, granted=false, or a missing unifiedProduct.
        if (!response.isSuccess() || !response.granted || unifiedProduct == null) {
            BillingLogger.log { "PURCHASE_QA grant_gift not granted: errorCode=${response.errorCode}, granted=${response.granted}" }
            return response
        }

        val serverResponse = unifiedProduct.toServerPurchaseResponse()

        // Persisting and marking the response validated in the cache lets isAnyOwned report the
        // gift immediately.
        purchaseStorage.storeServerPurchase(serverResponse)
        purchaseCache.markValidated(serverResponse)

        // Schedules the trial-ended notification when the gift is an unexpired full-premium
        // activation.
        notifyTrialEnd(listOf(serverResponse))
        PremiumEvent(true, false).dispatch()

        return response
    }

    /**
     * Returns true as soon as any requested id is still pending validation; otherwise returns true
     * if any validated response's product is among the requested products, whether or not it has
     * expired or been canceled.
     */
    override fun isAllOwned(products: Collection<BillingProduct>): Boolean {
        val requestedProductIds = products.map { it.productId }.toSet()
        if (purchaseCache.hasNotValidatedProduct(requestedProductIds)) {
            return true
        }

        // Requested store ids are mapped to semantic products because validated responses are
        // compared by product, not by id; ids with no mapping are dropped.
        val semanticProducts = products
            .mapNotNull { BillingProduct.toSemanticProduct(it.productId) }
            .toSet()

        return purchaseCache.getValidatedResponses().any { response ->
            val product = response.product ?: return@any false
            product in semanticProducts
        }
    }

    /**
     * Same pending-first check as isAllOwned, but a validated response only counts while
     * isActiveEntitlement holds at the current server-adjusted time.
     */
    override fun isAnyOwned(products: Collection<BillingProduct>): Boolean {
        val requestedProductIds = products.map { it.productId }.toSet()
        if (purchaseCache.hasNotValidatedProduct(requestedProductIds)) {
            return true
        }

        val semanticProducts = products
            .mapNotNull { BillingProduct.toSemanticProduct(it.productId) }
            .toSet()
        val currentTime = currentTimeProvider()

        return purchaseCache.getValidatedResponses().any { response ->
            val product = response.product ?: return@any false
            product in semanticProducts && isActiveEntitlement(response, currentTime)
        }
    }

    // Loads localized product titles and descriptions, preferring the device locale over en_US.
    @WorkerThread
    @Synchronized
    override fun isConnected(): Boolean = try {
        // Network call to the in-app product properties service; any exception, including this
        // call failing, is logged and turns the result into false without touching the existing
        // text values.
        val propertiesResponse = amazonWebService.getInAppProducts()
        // Results go into a fresh map that is swapped in only after every product is processed, so
        // readers never see a half-built set.
        val localeToDisplayValuesMap = SynchronizedMap<String, DCInAppProducts.TextValue>()

        propertiesResponse.productPropertiesList?.forEach {
            // Product entries without an id are skipped.
            val productId = it.productId ?: return@forEach
            var defaultValue: DCInAppProducts.TextValue? = null

            it.textValues.orEmpty().forEach localeLoop@{ textValue ->
                val textLanguageLocale = textValue.locale
                // A device-locale match stores the value and leaves this product's processing at
                // once, because the label refers to the outer loop; an en_US entry is only kept as
                // a fallback.
                if (textLanguageLocale == Locale.getDefault().toString()) {
                    localeToDisplayValuesMap[productId] = textValue
                    return@forEach
                } else if (textLanguageLocale == "en_US") {
                    defaultValue = textValue
                }
            }

            // The en_US fallback is used only when no device-locale entry was found; a product
            // with neither gets no text at all.
            if (!localeToDisplayValuesMap.containsKey(productId) && defaultValue != null)
                localeToDisplayValuesMap[productId] = defaultValue!!
        }

        // Replaces the whole shared map, so products missing from this response lose their
        // previous text.
        textValuesByProductId.replaceAll(localeToDisplayValuesMap)

        true
    } catch (e: Exception) {
        e.logThrowable()
        false
    }

    /**
     * Returns the product ids of validated entries that are not canceled and not expired, where
     * expiration 0 counts as never expiring; an empty result becomes null rather than an empty
     * list.
     */
    override fun getPendingPurchaseTokens(): List<String>? {
        val currentTime = currentTimeProvider()
        val activeProductIds = purchaseCache.getValidatedResponses()
            .filter { !it.isCanceled && (it.expirationDate == 0L || it.expirationDate > currentTime) }
            .map { it.productId }
        return activeProductIds.takeIf { it.isNotEmpty() }
    }

    /**
     * Exposes the validated server responses currently held in the cache, not a fresh fetch.
     */
    override fun getServerPurchases(): List<ServerPurchaseResponse> {
        return purchaseCache.getValidatedResponses()
    }

    override suspend fun getPurchaseHistory(): List<PurchaseHistoryItem> {
        // Text values are loaded on demand the first time history is requested, so titles and
        // descriptions can still be null if that load fails.
        if (textValuesByProductId.isEmpty())
            isConnected()

        val purchaseHistoryItems: MutableList<PurchaseHistoryItem> = ArrayList()
        val currentTime = currentTimeProvider()
        // Play-native fields (order id, price) the backend doesn't carry, looked up from the
        // billing controller's current state; no extra Play call is made.
        val googlePlayEnrichment = buildGooglePlayEnrichment()
        // A single snapshot is read so the validated and pending lists are consistent with each
        // other during the build.
        val snapshot = purchaseCache.snapshot()

        for (response in snapshot.validated) {
            purchaseHistoryItems += response.toServerHistoryItem(currentTime, googlePlayEnrichment)
        }

        // Pending purchases appear as ACTIVE Google Play items until the backend validates or
        // rejects them.
        for (purchase in snapshot.notValidated) {
            purchaseHistoryItems += purchase.toLocalHistoryItem()
        }

        // Newest first; pending items without purchase data carry time 0 and so sort last.
        return purchaseHistoryItems.sortedByDescending { it.purchasedTime }
    }

    /** Google Play data from the current billing state, used to enrich backend history with client-only fields. */
    private fun buildGooglePlayEnrichment(): GooglePlayEnrichment? {
        // Returns null unless the billing controller is in the Loaded state, and history items
        // then go without Play order ids and prices.
        val state = billingController.get().productsState.value as? ProductsState.Loaded ?: return null

        // Each order id is stored under both the store id and the canonical id; putIfAbsent keeps
        // the first order seen per key, so a later purchase of the same product does not overwrite
        // it.
        val orderIds = HashMap<String, String>()
        state.purchases.purchases.forEach { purchase ->
            val orderId = purchase.orderId ?: return@forEach
            purchase.products.forEach { productId ->
                orderIds.putIfAbsent(productId, orderId)
                orderIds.putIfAbsent(BillingProduct.mapToCanonicalProductId(productId), orderId)
            }
        }

        // Details under the store id always win; the canonical key is filled only if no entry
        // exists there yet.
        val details = HashMap<String, ProductDetails>()
        state.products.forEach { (productId, productDetails) ->
            details[productId] = productDetails
            details.putIfAbsent(BillingProduct.mapToCanonicalProductId(productId), productDetails)
        }
        return GooglePlayEnrichment(orderIds, details)
    }

    /**
     * Restores purchases from Google Play's local purchase history and syncs them with the backend;
     * returns whether the sync succeeded.
     */
    override suspend fun hasActiveSubscription(): Boolean {
        // Flow: wait for Play purchases, store and report new ones, then run a restore sync with
        // the backend.
        BillingLogger.log { "Starting restore flow from Google Play local purchase history" }

        val loadResult = loadGooglePurchases()
        BillingLogger.log {
            "Google Play restore load completed: success=${loadResult.success}, purchasesCount=${loadResult.purchases.size}"
        }

        // A failed load returns false before anything is stored or sent to the backend.
        if (!loadResult.success)
            return false

        restoreGooglePurchases(loadResult.purchases)

        // True only when the restore sync returns RESULT_SUCCESS; a rescheduled sync counts as
        // failure here.
        return runPurchaseSync(true) == JobTaskExecutionResult.RESULT_SUCCESS
    }

    /**
     * Loads Google Play purchases from the connected BillingController's state.
     */
    private suspend fun loadGooglePurchases(): GooglePlayLoadResult {
        BillingLogger.log { "Waiting for billing controller state before reading Google Play purchases" }
        // Suspends until the controller publishes a non-null state that is not Loading, so a call
        // made during startup waits instead of reading an empty list.
        val state = billingController.get().productsState
            .filterNotNull()
            .first { it !is ProductsState.Loading }

        // Only Loaded counts as success; every other settled state yields an empty failed result.
        return when (state) {
            is ProductsState.Loaded -> {
                // Each Play purchase can hold several products and is expanded into one purchase
                // per product.
                val purchases = state.purchases.purchases.flatMap { purchase ->
                    purchase.toSyncPurchases(state.products)
                }
                BillingLogger.log { "Loaded purchases from billing state and converted to DormeZo model (count=${purchases.size})" }
                GooglePlayLoadResult(success = true, purchases = purchases)
            }
            else -> {
                BillingLogger.log { "Could not load Google Play purchases due to billing state=${state::class.simpleName}" }
                GooglePlayLoadResult(success = false)
            }
        }
    }

    /**
     * Maps the Play SDK purchase into one DormeZo purchase per product.
     */
    private fun com.android.billingclient.api.Purchase.toSyncPurchases(
        productDetailsMapByProduct: Map<String, ProductDetails>
    ): List<Purchase> {
        // Produces one purchase per product id in the Play purchase, each built from the same Play
        // data but with its canonical id.
        val pendingPurchaseList = ArrayList<Purchase>(products.size)

        for (productId in products) {
            val canonicalProductId = BillingProduct.mapToCanonicalProductId(productId)
            val purchaseData = PurchaseData(this, canonicalProductId!!)
            val purchaseBuilder = Purchase.Builder(
                PlatformType.GOOGLE_PLAY,
                purchaseData,
            )
            // Product details are looked up by the store id first, then by the canonical id.
            val productDetails = productDetailsMapByProduct[productId]
                ?: productDetailsMapByProduct[canonicalProductId]
            // Price micros become a unit amount, for example 4990000 micros gives 4.99; the price
            // is added only when ProductPrice returns one.
            ProductPrice.getProductPrice(productDetails)?.let {
                purchaseBuilder.addPrice(it.priceAmountMicros.toFloat() / 1000000f, it.priceCurrencyCode)
            }

            pendingPurchaseList.add(purchaseBuilder.build())
        }

        return pendingPurchaseList
    }

    /**
     * [textValuesByProductId] has to be loaded first
     */
    private fun Purchase.toLocalHistoryItem(): PurchaseHistoryItem {
        // Built for a purchase the backend has not validated yet, so status is always ACTIVE and
        // platform is always GOOGLE_PLAY; purchase time falls back to 0 when there is no purchase
        // data.
        val builder = PurchaseHistoryItem.Builder()
            .setProductId(productId)
            .setTitle(textValuesByProductId[productId]?.title)
            .setPurchaseContext(parsePurchaseContext(dataContext))
            .setPurchasedTime(purchaseData?.purchaseTime ?: 0)
            .setPlatformType(PlatformType.GOOGLE_PLAY)
            .setOrderId(purchaseData?.orderId)
            .setDescription(textValuesByProductId[productId]?.description)
            .setStatus(PurchaseHistoryItem.Status.ACTIVE)

        return builder.build()
    }

    /**
     * Merges the backend record with any client-only enrichment ([googlePlay]); the backend wins for
     * fields it carries, and Play-native fields (order id, formatted price) come from the Play view
     * when that view is available.
     */
    private fun ServerPurchaseResponse.toServerHistoryItem(
        currentTime: Long,
        googlePlay: GooglePlayEnrichment?,
    ): PurchaseHistoryItem {
        // Play enrichment is applied only to Google Play records; other platforms get no local
        // order id and no formatted price.
        val isGooglePlayPurchase = platformType == PlatformType.GOOGLE_PLAY.id
        // Order id and price lookups both go through productId, which matches either key form
        // written by buildGooglePlayEnrichment.
        val localOrderId = if (isGooglePlayPurchase) googlePlay?.orderIdByProductId?.get(productId) else null
        // Base plan stored for this product and billing period, used to find its price.
        val legacyBasePlanId = product
            ?.takeIf { isGooglePlayPurchase }
            ?.let { purchasedBasePlanStore.basePlanIdFor(it, billingPeriod) }
        // The price is shown only when a base plan was saved for this product and billing period
        // and the Play details contain that plan.
        val formattedPrice = legacyBasePlanId?.let { basePlanId ->
            formatBasePlanPrice(googlePlay?.productDetailsByProductId?.get(this.productId), basePlanId)
        }
        return PurchaseHistoryItem.Builder()
            .setProductId(productId)
            .setTitle(title ?: textValuesByProductId[productId]?.title)
            .setPurchaseContext(parsePurchaseContext(dataContext))
            .setPurchasedTime(purchaseDate)
            .setExpirationTime(expirationDate)
            .setPlatformType(PlatformType.fromId(platformType))
            .setOrderId(orderId ?: localOrderId)
            .setFormattedPrice(formattedPrice)
            .setBillingPeriod(billingPeriod)
            .setIsTrial(isTrial)
            .setDescription(textValuesByProductId[productId]?.description)
            .setStatus(
                when {
                    // Cancellation is checked first, so a canceled purchase shows as REFUND even
                    // if it is also past its expiration.
                    isCanceled -> PurchaseHistoryItem.Status.REFUND
                    // Expiration 0 never counts as expired; for example expiration 1000 with
                    // current time 2000 gives EXPIRED, while expiration 0 falls through to ACTIVE.
                    expirationDate > 0 && expirationDate < currentTime -> PurchaseHistoryItem.Status.EXPIRED
                    else -> PurchaseHistoryItem.Status.ACTIVE
                }
            )
            .build()
    }

    /**
     * Returns null whenever details, the matching base plan or its pricing phases are missing.
     */
    private fun formatBasePlanPrice(details: ProductDetails?, basePlanId: String): String? {
        val offers = details?.subscriptionOfferDetails ?: return null
        val offer = offers.firstOrNull { it.basePlanId == basePlanId } ?: return null
        val phases = offer.pricingPhases?.pricingPhaseList ?: return null
        // Takes the last phase with a non-zero price, so free trial phases are skipped; for phases
        // [trial at 0, then 9.99] the 9.99 phase is shown.
        val phase = phases.lastOrNull { it.priceAmountMicros > 0 } ?: return null
        return phase.formattedPrice
    }

    /**
     * Attempts to report pending purchases to the BE
     */
    private suspend fun reportPendingPurchases(purchases: Collection<Purchase>) {
        // Backend report for purchases already stored locally; success hands the answer to
        // handleReportResponse, and any exception schedules ReportPurchaseWorker with the same
        // purchases.
        BillingLogger.log { "Reporting pending purchases to backend asynchronously (count=${purchases.size})" }

        try {
            // A snapshot of the input is both sent and used for matching, so the response is
            // matched against exactly the purchases that were reported.
            val deferredPurchasesCopy = purchases.toList()
            val response = withIoContext {
                purchaseRemoteDataSource.reportPurchases(ArrayList(deferredPurchasesCopy))
            }
            BillingLogger.log { "Backend purchase report request succeeded" }

            handleReportResponse(response, deferredPurchasesCopy)
        } catch (e: Exception) {
            BillingLogger.log { "Backend purchase report failed; scheduling retry worker. cause=${e.message}" }
            ReportPurchaseWorker.schedule(context, ArrayList(purchases.toList()))
            e.logThrowable()
        }
    }

    /**
     * Applies the per-token results from a report call; each result is matched to a reported
     * purchase by purchase token, and a result whose token matches none still gets processed with
     * the missing fields defaulted.
     */
    override suspend fun handleReportResponse(
        response: DCReportPurchaseResponseV2,
        reportedPurchases: List<Purchase>,
    ) {
        BillingLogger.log { "Handling backend purchase report response: responsesCount=${response.purchases?.size ?: 0}" }
        response.purchases?.forEach { purchaseResponse ->
            val matchedOriginal = reportedPurchases.firstOrNull { purchase ->
                val purchaseToken = purchase.purchaseData?.purchaseToken
                purchaseToken != null && purchaseToken == purchaseResponse.purchaseToken
            }

            // 2982: rejected by the backend; 0 and 2983: validated; anything else is only logged.
            when (purchaseResponse.errorCode) {
                // The failure hook always fires; storage and cache change only when the rejected
                // token matched a reported purchase.
                2982 -> {
                    // PURCHASE_QA: backend denied this purchase; raise the "not validated on server" signal.
                    BillingLogger.log {
                        "PURCHASE_QA report_purchases result REJECTED (dropped from not_validated): " +
                            "tokenTail=${purchaseResponse.purchaseToken?.takeLast(6)}, productId=${matchedOriginal?.productId}"
                    }
                    onValidationFailed()

                    if (matchedOriginal != null) {
                        // The rejection is recorded as a server response holding only the product
                        // id (empty when the purchase had none) and the purchase's data context,
                        // and the purchase is removed from the pending list.
                        val deniedResponse = ServerPurchaseResponse(
                            matchedOriginal.productId ?: "",
                            dataContext = matchedOriginal.dataContext,
                        )

                        purchaseStorage.upsertServerPurchase(deniedResponse)
                        purchaseCache.removeNotValidated(deniedResponse)
                    }
                }
                0, 2983 -> {
                    // Each field prefers the backend's product, then the matched purchase, then a
                    // fixed default; for example, with no unifiedProduct the expiration becomes 0,
                    // which isActiveEntitlement treats as never expiring.
                    val prod = purchaseResponse.unifiedProduct
                    val product = prod?.product
                        ?: BillingProduct.toSemanticProduct(matchedOriginal?.productId)
                    // Product id prefers the reported store id over one derived from the semantic
                    // product, and ends as an empty string when both are unknown.
                    val productId = matchedOriginal?.productId
                        ?: product?.let { BillingProduct.canonicalProductId(it) }
                        ?: ""
                    val expirationDate = prod?.expirationDate ?: 0L
                    val purchaseDate = prod?.purchaseDate
                        ?: matchedOriginal?.purchaseData?.purchaseTime
                        ?: 0L
                    val platformType = prod?.platformType
                        ?: matchedOriginal?.platformType
                        ?: PlatformType.GOOGLE_PLAY.id

                    val serverResponse = ServerPurchaseResponse(
                        productId,
                        purchaseResponse.errorCode,
                        expirationDate,
                        purchaseDate,
                        platformType,
                        matchedOriginal?.dataContext,
                        orderId = matchedOriginal?.purchaseData?.orderId,
                        isCanceled = false,
                        product = product,
                        billingPeriod = prod?.billingPeriod,
                        isTrial = prod?.isTrial ?: false,
                    )

                    // Remember the base plan chosen for this purchase; purchase history uses it to look up the price.
                    val basePlanId = matchedOriginal?.basePlanId
                    // The base plan is saved only when both the product and the purchase's base
                    // plan are known, keyed by product and billing period as toServerHistoryItem
                    // reads it back.
                    if (product != null && basePlanId != null) {
                        purchasedBasePlanStore.savePurchasedBasePlan(
                            product,
                            prod?.billingPeriod,
                            basePlanId
                        )
                    }

                    // PURCHASE_QA: backend validated this token; mark ACTIVE immediately (don't wait
                    // for a later get_purchases sync).
                    BillingLogger.log {
                        "PURCHASE_QA report_purchases result VALIDATED: product=${serverResponse.product}, " +
                            "tokenTail=${purchaseResponse.purchaseToken?.takeLast(6)}, " +
                            "productId=${serverResponse.productId}, expiration=${serverResponse.expirationDate}, isTrial=${serverResponse.isTrial}"
                    }
                    // Storage is written through both calls and the cache marked validated before
                    // PremiumEvent is dispatched, so listeners see the entitlement as active.
                    purchaseStorage.storeServerPurchase(serverResponse)
                    purchaseStorage.upsertServerPurchase(serverResponse)
                    purchaseCache.markValidated(serverResponse)
                    PremiumEvent(true, false).dispatch()
                }
                else -> {
                    // Other error codes leave the purchase pending in storage and cache; it stays
                    // counted as owned until a later sync clears it.
                    BillingLogger.log {
                        "PURCHASE_QA report_purchases result UNHANDLED errorCode=${purchaseResponse.errorCode}, " +
                            "tokenTail=${purchaseResponse.purchaseToken?.takeLast(6)}"
                    }
                }
            }
        }
    }

    /**
     * Report un-reported purchases to the backend server
     */
    private fun addLocalPendingPurchaseAsync(purchase: Purchase) {
        // Fire-and-forget on appScope; failures are handled inside reportPendingPurchases by
        // scheduling the worker.
        launchIo(appScope) {
            reportPendingPurchases(listOf(purchase))
        }
    }

    /**
     * Replaces all local purchase state with the server's entitlements; a response that is not a
     * success returns early and leaves everything unchanged.
     */
    override suspend fun handlePurchasesResponse(response: DCGetPurchasesResponseV2) {
        BillingLogger.log { "Handling server purchases response (isSuccess=${response.isSuccess()})" }
        if (!response.isSuccess()) return

        // The previous validated list is read before anything is replaced so the hook can compare
        // old and new.
        val previousServerPurchases = purchaseCache.getValidatedResponses()
        val currentServerPurchases = response.purchases.map { it.toServerPurchaseResponse() }
        // PURCHASE_QA: persisted entitlements (v2 only), shown individually.
        BillingLogger.log {
            "PURCHASE_QA get_purchases entitlements (v2, count=${currentServerPurchases.size}): " +
                currentServerPurchases.joinToString(prefix = "[", postfix = "]") {
                    "{product=${it.product}, platformType=${it.platformType}, isTrial=${it.isTrial}, " +
                        "billingPeriod=${it.billingPeriod}, expiration=${it.expirationDate}}"
                }
        }
        // An empty server list still runs the hook and the replacement below, so every local
        // purchase and validated entry is cleared.
        if (currentServerPurchases.isEmpty()) {
            BillingLogger.log { "Server purchases response contains no purchases; clearing local purchase state" }
        } else {
            notifyTrialEnd(currentServerPurchases)
        }
        // Runs the analytics and subscription-tracking hook before storage and cache change.
        onServerPurchasesSynced(previousServerPurchases, currentServerPurchases)

        purchaseStorage.storeServerPurchases(currentServerPurchases)
        // Locally pending purchases are cleared because the server list is now the full source of
        // truth, and the cache's pending list is emptied to match.
        purchaseStorage.clearPurchases()
        purchaseCache.update(emptyList(), currentServerPurchases)
        PurchasesSyncedEvent().dispatch()
    }

    /**
     * Only the first matching entry is used: platform ACTIVATION, a product granting full premium,
     * and expiration still in the future; with none, nothing is scheduled.
     */
    private fun notifyTrialEnd(serverPurchases: List<ServerPurchaseResponse>) {
        val currentTime = currentTimeProvider()
        val premiumActivation = serverPurchases.firstOrNull { purchase ->
            purchase.platformType == PlatformType.ACTIVATION.id &&
                    purchase.product?.grantsFullPremium == true &&
                    purchase.expirationDate > currentTime
        } ?: return

        scheduleTrialEndNotification(premiumActivation.expirationDate)
    }

    /**
     * Whether this purchase is currently entitled: not canceled and not past its expiration
     * (an expiration of 0 means it never expires).
     */
    private fun isActiveEntitlement(purchase: ServerPurchaseResponse, nowMs: Long): Boolean =
        !purchase.isCanceled && (purchase.expirationDate == 0L || purchase.expirationDate > nowMs)

    /**
     * Default server-sync hook; it passes old and new lists plus the current server time to
     * premium analytics and the subscription tracker.
     */
    private fun persistSyncedPurchases(
        previousServerPurchases: List<ServerPurchaseResponse>,
        currentServerPurchases: List<ServerPurchaseResponse>,
    ) {
        PremiumAnalytics.getInstance(context)
            .trackPurchaseChanges(previousServerPurchases, currentServerPurchases, currentTimeProvider())
        PremiumSubscriptionTracker.onPurchasesChanged(
            previousServerPurchases,
            currentServerPurchases,
        )
    }

    /**
     * Default restore hook; it reports products present now but not before, for example previous
     * {A} and current {A, B} reports only B, and nothing is sent when no product is new.
     */
    private fun restoreMissingPurchases(
        previousServerPurchases: List<ServerPurchaseResponse>,
        currentServerPurchases: List<ServerPurchaseResponse>,
    ) {
        // Entries without a product are ignored on both sides.
        val previousProducts = previousServerPurchases.mapNotNullTo(HashSet()) { it.product }
        val restored = currentServerPurchases.filter { it.product != null && it.product !in previousProducts }
        if (restored.isNotEmpty()) {
            PremiumAnalytics.getInstance(context).trackPurchasesRestored(restored, "restore")
        }
    }

    /**
     * Server entitlements carry no order id, data context or cancel flag, so those keep the
     * ServerPurchaseResponse defaults; the product id is empty when no product is set.
     */
    private fun UnifiedProduct.toServerPurchaseResponse(): ServerPurchaseResponse {
        val productId = product?.let { BillingProduct.canonicalProductId(it) } ?: ""
        return ServerPurchaseResponse(
            productId,
            0,
            expirationDate,
            purchaseDate,
            platformType,
            product = product,
            billingPeriod = billingPeriod,
            isTrial = isTrial,
        )
    }

    /**
     * Returns null for a null context or malformed JSON; malformed input is also logged as a
     * non-fatal error.
     */
    private fun parsePurchaseContext(dataContext: String?): BillingProduct.PurchaseContext? {
        if (dataContext == null) return null

        return try {
            gson.fromJson(dataContext, BillingProduct.PurchaseContext::class.java)
        } catch (e: JsonSyntaxException) {
            CrashlyticsHelper.logNonFatal("Corrupted purchase dataContext JSON", e)
            null
        }
    }

    /** Logs the analytics + Crashlytics signal for a `report_purchases` result confirmed non-valid. */
    private fun logValidationFailure() {
        // Reads the stored full phone number and attaches it to both the analytics event and the
        // recorded error.
        val phone = PrefsStore.getFullPhoneNumber()
        FireBaseAnalytics.trackPurchaseTrackingEvent(
            FireBaseAnalytics.PurchaseTrackingErrorEvent.PURCHASE_NOT_VALIDATED_ON_SERVER,
            phone
        )
        CrashlyticsHelper.recordError("Purchase validation failed for $phone")
    }
}
