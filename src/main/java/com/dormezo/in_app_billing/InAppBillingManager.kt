/*
 * Keeps a device-side record of in-app purchases and answers whether products are owned. A new
 * purchase is saved as pending (not validated) and handed to a background report worker. When the
 * server replies, onReportPurchaseServerResponse moves accepted entries to the validated list,
 * while onRetrievePurchasesFromServer replaces the validated list outright and clears the pending
 * one. Both lists are Gson JSON arrays in one private SharedPreferences file, and every
 * read-modify-write of them goes through PurchasesLocalHandler under a single lock. Ownership
 * checks count a matching pending purchase as owned, and a validated one only while it is neither
 * canceled nor expired against server time.
 */
package com.dormezo.in_app_billing

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import com.android.billingclient.api.BillingClient
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dormezo.caller_id.events.PremiumEvent
import com.dormezo.billing.data.Purchase
import com.dormezo.job_task.GetPurchasesFromServerWorker
import com.dormezo.job_task.ReportPurchaseWorker
import com.dormezo.promotion_notifications.invitation_premium_trial_ended.InvitationPremiumTrialEndedPromoNotification
import com.dormezo.syncmeapp.App
import com.dormezo.syncmecore.job_task.BaseJobTaskService
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.web_services.smartcloud.billing.response.DCGetPurchasesResponse
import com.dormezo.web_services.smartcloud.billing.response.DCReportPurchaseResponse
import com.dormezo.billing.data.api.ServerPurchaseResponse
import com.dormezo.web_services.third_party.ThirdPartyServicesFacade
import com.dormezo.web_services.third_party.amazon.responses.DCInAppProducts
import unnamed.ErrorLogger
import unnamed.PurchasesSyncedEvent
import unnamed.PrefsStore
import unnamed.ServerClock
import unnamed.AppLogger
import unnamed.BillingService
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/**
 * Holds only the product title cache as mutable state; the purchase data itself lives in
 * PurchasesLocalHandler's preferences file.
 */
object InAppBillingManager {

    /**
     * Used by getAllPurchasesHistory to turn stored dataContext JSON strings back into
     * PurchaseContext objects.
     */
    private val gson = Gson()
    private var productTitlesMap: HashMap<String, DCInAppProducts.TextValue>? = null

    /**
     * SUBSCRIPTION carries the billing library's SUBS constant, while GIFT has no store product
     * type and holds null.
     */
    enum class ProductType(val productType: String?) {
        SUBSCRIPTION(BillingClient.ProductType.SUBS), GIFT(null)
    }

    /**
     * The productId strings are what stored purchase records carry. Changing one makes earlier
     * records for it unknown to getProductById, and getAllPurchasesHistory then drops them.
     * productDetails gives the billing period for subscriptions and is null for gifts.
     */
    enum class Product constructor(@JvmField val productId: String, val productType: ProductType, val productDetails: SubscriptionDetails?) {


        SUBSCRIPTION_MONTH_2_DOLLARS("premium_services_subscription", ProductType.SUBSCRIPTION, SubscriptionDetails.MONTHLY),
        SUBSCRIPTION_MONTH_3_DOLLARS("com_dormezo_sub_monthly_3_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.MONTHLY ),
        SUBSCRIPTION_MONTH_5_DOLLARS("com_dormezo_sub_monthly_5_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.MONTHLY),
        SUBSCRIPTION_ANNUAL_5_DOLLARS("com_dormezo_sub_annualy_5_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY),
        SUBSCRIPTION_ANNUAL_7_DOLLARS("com_dormezo_annualy_7_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY),
        SUBSCRIPTION_ANNUAL_10_DOLLARS("com_dormezo_annualy_10_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY),
        SUBSCRIPTION_ANNUAL_15_DOLLARS("com_dormezo_annualy_15_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY),
        SUBSCRIPTION_ANNUAL_20_DOLLARS("com_dormezo_sub_annualy_20_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY ),
        SUBSCRIPTION_ANNUAL_30_DOLLARS__UNLIMITED_PLAN("com_dormezo_sub_annualy_30_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY),





        // Gifts -
        FREE_WEEK_GIFT("com_dormezo_gift_week_free", ProductType.GIFT, null),
        FREE_MONTH_GIFT("com_dormezo_gift_month_free", ProductType.GIFT, null),
        FREE_GIFT("com_dormezo_gift", ProductType.GIFT, null),

        // test subscriptions
        TEST_SUBSCRIPTION("test_sub_product_id_android", ProductType.SUBSCRIPTION, SubscriptionDetails.MONTHLY),
        TEST_UNLIMITED_PLAN_SUBSCRIPTION("test_unlimited_sub_product_id_android", ProductType.SUBSCRIPTION, SubscriptionDetails.MONTHLY),

        GIFT_NO_ADS("com_dormezo_gift_no_ads", ProductType.GIFT, null),
        GIFT_AUTOMATIC_BACKUP("com_dormezo_gift_automatic_backup", ProductType.GIFT, null),
        GIFT_MERGE_DUPLICATES("com_dormezo_gift_merge_duplicates", ProductType.GIFT, null),
        GIFT_FULL_SCREEN_THEME("com_dormezo_gift_screen_theme", ProductType.GIFT, null);

        enum class SubscriptionDetails {
            WEEKLY, MONTHLY, ANNUALLY
        }

        companion object {

            /**
             * Built once when the companion object initializes. All ids are distinct, and a
             * duplicate id would let the later constant overwrite the earlier one.
             */
            private val productIdToProductMap = HashMap<String, Product>()

            init {
                for (product in Product.values()) {
                    productIdToProductMap[product.productId] = product
                }
            }


            @JvmStatic
            fun getAllProductsByType(productType: ProductType): ArrayList<Product> {
                val purchaseProducts = ArrayList<Product>()
                for (product in Product.values()) {
                    if (product.productType == productType) {
                        purchaseProducts.add(product)
                    }
                }
                return purchaseProducts
            }


            @JvmStatic
            fun getProductById(productId: String?): Product? {
                // Both a null id and an id not in the map give null, which callers use to skip
                // products the enum does not list.
                if (productId == null) {
                    return null
                }

                return productIdToProductMap[productId]
            }

            const val FREE_WEEK_GIFT__DURATION_IN_DAYS = 7
            const val FREE_MONTH_GIFT__DURATION_IN_DAYS = 30
        }

        /**
         * Ties a purchase to a phone number. Stored purchases keep it as its Gson JSON, e.g.
         * PurchaseContext("123") becomes {"active_phone_number":"123"}, and the lookups in
         * PurchasesLocalHandler compare that JSON text rather than objects.
         */
        class PurchaseContext(
            @field:SerializedName("active_phone_number") val phoneNumber: String?
        ) {

            /**
             * Equality and hash depend only on phoneNumber, so two contexts with null numbers are
             * equal and hash to 0.
             */
            override fun equals(other: Any?): Boolean {
                if (other !is PurchaseContext) {
                    return false
                }

                return this.phoneNumber == other.phoneNumber
            }

            override fun hashCode(): Int {
                return if (phoneNumber != null) phoneNumber.hashCode() else 0
            }
        }
    }

    /**
     * The integers match the platformType field of server purchase records.
     */
    enum class PlatformType constructor(val platformTypeInt: Int) {
        APPLE_STORE(1),
        GOOGLE_PLAY(2),
        ACTIVATION(3);

        companion object {

            /**
             * Linear search over the three values. An id outside 1..3 gives null, and
             * getAllPurchasesHistory stores that null as the platform.
             */
            fun getPlatformTypeById(platformTypeId: Int): PlatformType? {
                for (platformType in values()) {
                    if (platformType.platformTypeInt == platformTypeId) {
                        return platformType
                    }
                }

                return null
            }
        }
    }

    /**
     * Saving as pending before reporting means isProductPurchased already returns true for the
     * product while the report is still in flight.
     */
    fun addPurchase(context: Context, purchase: Purchase) {
        PurchasesLocalHandler.addNotValidatedPurchase(context, purchase)
        reportPurchase(context, purchase)
    }

    /**
     * Same order as addPurchase for a batch: the whole collection is appended to the pending list
     * in one write, then reported together.
     */
    fun addPurchases(context: Context, purchases: Collection<Purchase>) {
        PurchasesLocalHandler.addNotValidatedPurchases(context, purchases)
        reportPurchases(context.applicationContext, purchases)
    }

    private fun reportPurchase(context: Context, purchase: Purchase) {
        val purchaseList = ArrayList<Purchase>()
        purchaseList.add(purchase)
        reportPurchases(context.applicationContext, purchaseList)
    }


    /**
     * Every caller here uses the default false, so scheduling runs on a new thread and the caller
     * is not blocked; true would run it on the caller's thread. ArrayList(purchases) copies the
     * collection, so later changes by the caller do not reach the scheduled work.
     */
    private fun reportPurchases(applicationContext: Context, purchases: Collection<Purchase>, waitForResult: Boolean=false) {
        val runnable =  Runnable {
            ReportPurchaseWorker.schedule(applicationContext, ArrayList(purchases))
        }

        if(waitForResult){
            runnable.run()
        }else {
            thread {
                runnable.run()
            }
        }
    }



    /**
     * Stores two JSON arrays in the preferences file. VALIDATED_KEY holds ServerPurchaseResponse
     * records confirmed by the server, and NO_VALIDATED_KEY holds Purchase records still awaiting
     * confirmation. Each method parses the whole array, works on it and writes it back. The lock
     * on this object keeps two concurrent updates from overwriting each other's entries.
     */
    object PurchasesLocalHandler {

        /**
         * These key strings are already persisted. Changing either one loses access to the lists
         * saved under it, whatever the string text suggests.
         */
        private const val VALIDATED_KEY = "store_purchase"
        private const val NO_VALIDATED_KEY = "server_purchase"

        private val gson = Gson()

        /**
         * Volatile so a thread taking the lock-free fast path sees a fully published instance.
         */
        @Volatile
        private var sharedPreferences: SharedPreferences? = null

        @WorkerThread
        fun getSharedPreferences(context: Context): SharedPreferences {
            sharedPreferences?.let { return it }

            return synchronized(this) {
                val sp = sharedPreferences
                if (sp != null) {
                    return@synchronized sp
                }
                context.getSharedPreferences("com_dormezo_purchases", Context.MODE_PRIVATE).apply { sharedPreferences = this }
            }
        }

        /**
         * A missing key makes getString return null and Gson return null, so the list starts
         * empty. No duplicate check is made, so adding the same purchase twice stores two entries.
         */
        fun addNotValidatedPurchase(context: Context, purchase: Purchase) {
            val sp = getSharedPreferences(context)
            synchronized(this) {
                // The TypeToken gives Gson the element type, so entries come back as Purchase
                // objects rather than generic maps.
                var purchaseResponseList = gson.fromJson<ArrayList<Purchase>>(sp.getString(NO_VALIDATED_KEY, null), object : TypeToken<List<Purchase>>() {

                }.type)
                if (purchaseResponseList == null) {
                    purchaseResponseList = ArrayList()
                }

                purchaseResponseList.add(purchase)
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously, so the next read under the lock already sees the new list.
                sp.edit().putString(NO_VALIDATED_KEY, gson.toJson(purchaseResponseList)).apply()
            }
        }

        fun addNotValidatedPurchases(context: Context, purchases: Collection<Purchase>) {
            val sp = getSharedPreferences(context)
            synchronized(this) {
                var purchaseResponseList = gson.fromJson<ArrayList<Purchase>>(sp.getString(NO_VALIDATED_KEY, null), object : TypeToken<List<Purchase>>() {

                }.type)
                if (purchaseResponseList == null) {
                    purchaseResponseList = ArrayList()
                }

                purchaseResponseList.addAll(purchases)
                sp.edit().putString(NO_VALIDATED_KEY, gson.toJson(purchaseResponseList)).apply()
            }
        }

        /**
         * Appends without a duplicate check; onReportPurchaseServerResponse skips responses that
         * are already stored before calling this.
         */
        fun addValidatedPurchase(context: Context, serverPurchaseResponse: ServerPurchaseResponse) {
            val sp = getSharedPreferences(context)
            synchronized(this) {
                var purchaseResponseList = gson.fromJson<ArrayList<ServerPurchaseResponse>>(sp.getString(VALIDATED_KEY, null),
                        object : TypeToken<List<ServerPurchaseResponse>>() {

                        }.type)
                if (purchaseResponseList == null) {
                    purchaseResponseList = ArrayList()
                }

                purchaseResponseList.add(serverPurchaseResponse)
                sp.edit().putString(VALIDATED_KEY, gson.toJson(purchaseResponseList)).apply()
            }
        }

        /**
         * Returns null when nothing was ever stored, and an empty list after a removeAll call has
         * written an empty array.
         */
        fun getAllNotValidatedPurchases(context: Context): List<Purchase>? {
            synchronized(this) {
                val sp = getSharedPreferences(context)
                return gson.fromJson<ArrayList<Purchase>>(sp.getString(NO_VALIDATED_KEY, null), object : TypeToken<List<Purchase>>() {

                }.type)
            }
        }

        fun getAllValidatedPurchases(context: Context): List<ServerPurchaseResponse>? =
            synchronized(this) {
                val sp = getSharedPreferences(context)
                gson.fromJson<ArrayList<ServerPurchaseResponse>>(sp.getString(VALIDATED_KEY, null),
                        object : TypeToken<ArrayList<ServerPurchaseResponse>>() {

                        }.type)
            }

        /**
         * A match needs both an equal productId and equal context JSON. contentEquals treats two
         * nulls as equal, so a null purchaseContext matches only records with a null dataContext.
         * Gson omits null fields by default, so PurchaseContext(null) serializes to {} and does
         * not match a null dataContext. The first match in stored order wins.
         */
        fun getValidatedPurchase(context: Context, productId: String, purchaseContext: Product.PurchaseContext?): ServerPurchaseResponse? {
            val sp = getSharedPreferences(context)
            synchronized(this) {
                val allPurchases = gson.fromJson<ArrayList<ServerPurchaseResponse>>(sp.getString(VALIDATED_KEY, null),
                        object : TypeToken<List<ServerPurchaseResponse>>() {

                        }.type)
                if (allPurchases != null) {
                    val contextStr = if (purchaseContext == null) null else gson.toJson(purchaseContext)
                    for (purchase in allPurchases) {
                        if (purchase.productId == productId && purchase.dataContext.contentEquals(contextStr)) {
                            return purchase
                        }
                    }
                }

                return null
            }
        }

        /**
         * Returns null when nothing is stored and an empty list when nothing matches. For example,
         * products {FREE_GIFT} with a null context returns only the FREE_GIFT records whose
         * dataContext is null.
         */
        fun getValidatedPurchases(context: Context, products: Collection<Product>, purchaseContext: Product.PurchaseContext?): ArrayList<ServerPurchaseResponse>? {
            val sp = getSharedPreferences(context)
            synchronized(this) {
                val allPurchases = gson.fromJson<ArrayList<ServerPurchaseResponse>>(sp.getString(VALIDATED_KEY, null),
                        object : TypeToken<List<ServerPurchaseResponse>>() {

                        }.type)
                if (allPurchases != null) {
                    val contextStr = if (purchaseContext == null) null else gson.toJson(purchaseContext)
                    val productIds = HashSet<String>()
                    for (product in products) {
                        productIds.add(product.productId)
                    }

                    val validatedPurchases = ArrayList<ServerPurchaseResponse>()
                    for (purchase in allPurchases) {
                        if (productIds.contains(purchase.productId) && purchase.dataContext.contentEquals(contextStr)) {
                            validatedPurchases.add(purchase)
                        }
                    }

                    return validatedPurchases
                }

                return null
            }
        }

        /**
         * Unlike isContainNotValidatedPurchase, this ignores context: any pending entry with one
         * of the products' ids counts. The id set avoids rescanning the pending list for each
         * product.
         */
        fun isContainAnyNotValidatedPurchase(context: Context, products: Collection<Product>): Boolean {
            synchronized(this) {
                val sp = getSharedPreferences(context)
                val allPurchases = gson.fromJson<ArrayList<Purchase>>(sp.getString(NO_VALIDATED_KEY, null), object : TypeToken<List<Purchase>>() {

                }.type)
                if (allPurchases != null && !allPurchases.isEmpty()) {
                    val allProductIdsInPurchases = HashSet<String?>(allPurchases.size)
                    for (purchase in allPurchases) {
                        allProductIdsInPurchases.add(purchase.productId)
                    }

                    for (product in products) {
                        if (allProductIdsInPurchases.contains(product.productId)) {
                            return true
                        }
                    }

                    return false
                }

                return false
            }
        }

        /**
         * The context-aware pending check, using the same productId and JSON matching as
         * getValidatedPurchase.
         */
        fun isContainNotValidatedPurchase(context: Context, productId: String, purchaseContext: Product.PurchaseContext?): Boolean {
            val sp = getSharedPreferences(context)
            synchronized(this) {
                val allPurchases = gson.fromJson<ArrayList<Purchase>>(sp.getString(NO_VALIDATED_KEY, null), object : TypeToken<List<Purchase>>() {

                }.type)
                if (allPurchases != null) {
                    val contextStr = if (purchaseContext == null) null else gson.toJson(purchaseContext)
                    for (purchase in allPurchases) {
                        if (purchase.productId == productId && purchase.dataContext.contentEquals(contextStr)) {
                            return true
                        }
                    }
                }

                return false
            }
        }

        /**
         * Writes an empty array rather than removing the key, so later reads return an empty list
         * instead of null. If nothing was ever stored, nothing is written.
         */
        fun removeAllNotValidatedPurchases(context: Context) {
            val sp = getSharedPreferences(context)
            synchronized(this) {
                @Suppress("USELESS_CAST")
                val allPurchases = gson.fromJson<ArrayList<Purchase>>(sp.getString(NO_VALIDATED_KEY, null), object : TypeToken<List<Purchase>>() {

                }.type) as ArrayList<Purchase>?
                if (allPurchases != null) {
                    allPurchases.clear()
                    sp.edit().putString(NO_VALIDATED_KEY, gson.toJson(allPurchases)).apply()
                }
            }
        }

        fun removeAllValidatedPurchases(context: Context) {
            val sp = getSharedPreferences(context)
            synchronized(this) {
                @Suppress("USELESS_CAST")
                val allPurchases =
                    gson.fromJson<ArrayList<ServerPurchaseResponse>>(sp.getString(VALIDATED_KEY, null),
                            object : TypeToken<List<ServerPurchaseResponse>>() {

                            }.type) as ArrayList<ServerPurchaseResponse>?
                if (allPurchases != null) {
                    allPurchases.clear()
                    sp.edit().putString(VALIDATED_KEY, gson.toJson(allPurchases)).apply()
                }
            }
        }

        /**
         * Removes only the first pending entry whose productId and dataContext both match the
         * server record. Because of the ?: false, a pending entry with a null dataContext is never
         * matched here and stays in the list. The list is written back even when nothing was
         * removed.
         */
        fun removeNotValidatedPurchase(context: Context, serverPurchase: ServerPurchaseResponse) {
            val sp = getSharedPreferences(context)
            synchronized(this) {
                val allPurchases = gson.fromJson<ArrayList<Purchase>>(sp.getString(NO_VALIDATED_KEY, null), object : TypeToken<List<Purchase>>() {

                }.type)
                if (allPurchases != null && !allPurchases.isEmpty()) {
                    val iter = allPurchases.iterator()
                    while (iter.hasNext()) {
                        val next = iter.next()
                        if (next.productId == serverPurchase.productId && (next.dataContext?.contentEquals(serverPurchase.dataContext)
                                        ?: false)) {
                            iter.remove()
                            break
                        }
                    }

                    sp.edit().putString(NO_VALIDATED_KEY, gson.toJson(allPurchases)).apply()
                }
            }
        }

        /**
         * The stored validated list is replaced outright by serverPurchases. The old list is
         * parsed only to reuse its object before it is cleared.
         */
        fun replaceValidatedPurchases(context: Context, serverPurchases: Collection<ServerPurchaseResponse>) {
            val sp = getSharedPreferences(context)
            synchronized(this) {
                var purchaseResponseList = gson.fromJson<ArrayList<ServerPurchaseResponse>>(sp.getString(VALIDATED_KEY, null),
                        object : TypeToken<List<ServerPurchaseResponse>>() {

                        }.type)
                if (purchaseResponseList == null) {
                    purchaseResponseList = ArrayList()
                }

                purchaseResponseList.clear()
                purchaseResponseList.addAll(serverPurchases)
                sp.edit().putString(VALIDATED_KEY, gson.toJson(purchaseResponseList)).apply()
            }
        }
    }

    /**
     * The display record built by getAllPurchasesHistory. Times are in milliseconds as they come
     * from the sources, and stay 0 when unknown.
     */
    class PurchaseInfo {
        var title: String? = null
        var description: String? = null
        var status: Status? = null
        var purchaseContext: Product.PurchaseContext? = null
        var platformType: PlatformType? = null

        var purchasedTime: Long = 0
        var expirationTime: Long = 0

        var productId: String? = null
        var orderId: String? = null

        enum class Status {
            ACTIVE, REFUND, EXPIRED
        }
    }

    /**
     * Makes a blocking remote call on the caller's thread. It shares the object monitor with
     * getAllPurchasesHistory, so the map is never refilled while a history is being built. The map
     * is cleared before the call, so if the call throws, the map is left empty or partly filled
     * and false is returned.
     */
    @WorkerThread
    @Synchronized
    fun fetchTitles(): Boolean {

        try {
            val productTitles = productTitlesMap
            if (productTitles != null) {
                productTitles.clear()
            } else {
                productTitlesMap = HashMap()
            }

            // Products without an id are skipped, and a null list of products or text values is
            // treated as empty.
            ThirdPartyServicesFacade.INSTANCE.amazonService.getInAppProducts().productPropertiesList.orEmpty().forEach { pProp ->
                val productId = pProp.productId ?: return@forEach

                val textValuesList = pProp.textValues.orEmpty()
                var enTextValue : DCInAppProducts.TextValue? = null


                // Looks for the value whose locale equals Locale.getDefault().toString(), e.g.
                // "fr_FR", and stops at the first match. Along the way it remembers the last en_US
                // value it has seen.
                for (tValue in textValuesList) {
                    if(tValue.locale == "en_US") {
                        enTextValue = tValue
                    }

                    if(tValue.locale != Locale.getDefault().toString()){
                        continue
                    }

                    productTitlesMap?.put(productId, tValue)
                    break
                }


                // Example: with device locale de_DE and values [en_US, fr_FR], nothing matches, so
                // en_US is stored. With only [fr_FR], no entry is stored and the product's title
                // stays null.
                if(!(productTitlesMap?.containsKey(productId)?:false) && enTextValue != null ) {
                    //add english if there is no match to the current locale
                    productTitlesMap?.put(productId, enTextValue as DCInAppProducts.TextValue )
                }
            }

            return true

        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }

        return false
    }



    /**
     * Collects the ids of validated purchases whose expirationDate is after server time, ignoring
     * isCanceled. Unlike isAnyProductPurchased, an expirationDate of 0 counts as expired here. For
     * example, expirations [0, now+1000] give one id. It returns null, not an empty list, when
     * nothing is stored or nothing is unexpired, and an id repeats if several records share it.
     */
    fun getAllNonExpiredPurchasesProductIds(context: Context): ArrayList<String>? {
        val purchases = PurchasesLocalHandler.getAllValidatedPurchases(context)
        val validatedPurchaseProductIds: ArrayList<String>

        if (purchases == null || purchases.isEmpty()) {
            return null
        }

        validatedPurchaseProductIds = ArrayList(purchases.size)
        val now = ServerClock.getServerTimeMillis()
        for (purchase in purchases) {
            if (purchase.expirationDate > now) {
                validatedPurchaseProductIds.add(purchase.productId)
            }
        }

        if (validatedPurchaseProductIds.isEmpty()) {
            return null
        }

        return validatedPurchaseProductIds
    }

    /**
     * Merges validated and pending purchases into one list sorted newest first, filling titles
     * from the cache.
     */
    @WorkerThread
    @Synchronized
    fun getAllPurchasesHistory(context: Context): List<InAppBillingManager.PurchaseInfo> {

        // Titles are fetched only while the map is null. After the first fetchTitles run the map
        // stays non-null, even if that fetch failed, so no retry happens here.
        if(productTitlesMap == null){
            fetchTitles()
        }

        val purchaseInfoList = ArrayList<InAppBillingManager.PurchaseInfo>()

        val allValidatedPurchases = PurchasesLocalHandler.getAllValidatedPurchases(context)
        if (allValidatedPurchases != null && !allValidatedPurchases.isEmpty()) {

            for (serverPurchase in allValidatedPurchases) {
                // Records for product ids the enum does not list are left out of the history.
                Product.getProductById(serverPurchase.productId) ?: continue  //we do not support this product yet

                val purchaseInfo = PurchaseInfo()
                purchaseInfo.productId = serverPurchase.productId

                // A non-empty server-supplied title wins; otherwise the cached localized title is
                // used, which may be null.
                val productTitle = productTitlesMap?.get(purchaseInfo.productId)
                //get the title
                purchaseInfo.title = if (serverPurchase.title.isNullOrEmpty()) productTitle?.title  else serverPurchase.title

                // dataContext is the Gson JSON of a PurchaseContext, so it parses straight back to
                // one.
                purchaseInfo.purchaseContext = if (serverPurchase.dataContext == null) null else gson.fromJson<Product.PurchaseContext>(serverPurchase.dataContext, Product.PurchaseContext::class.java)
                purchaseInfo.purchasedTime = serverPurchase.purchaseDate
                purchaseInfo.expirationTime = serverPurchase.expirationDate
                purchaseInfo.platformType = PlatformType.getPlatformTypeById(serverPurchase.platformType)
                purchaseInfo.orderId = serverPurchase.orderId
                purchaseInfo.description = productTitle?.description

                // Precedence: canceled gives REFUND even if not yet expired; then an expiration
                // strictly before now gives EXPIRED; otherwise ACTIVE. An expirationDate of 0
                // therefore shows as EXPIRED here.
                if (serverPurchase.isCanceled) {
                    purchaseInfo.status = InAppBillingManager.PurchaseInfo.Status.REFUND
                } else if (serverPurchase.expirationDate < ServerClock.getServerTimeMillis()) {
                    purchaseInfo.status = InAppBillingManager.PurchaseInfo.Status.EXPIRED
                } else {
                    purchaseInfo.status = InAppBillingManager.PurchaseInfo.Status.ACTIVE
                }

                purchaseInfoList.add(purchaseInfo)
            }
        }

        val allNotValidatedPurchases = PurchasesLocalHandler.getAllNotValidatedPurchases(context)
        if (allNotValidatedPurchases != null && !allNotValidatedPurchases.isEmpty()) {

            // Pending purchases have no server record, so they get their fields from the store
            // purchase data instead.
            for (notValidatedPurchase in allNotValidatedPurchases) {
                Product.getProductById(notValidatedPurchase.productId) ?: continue  //we do not support this product yet

                val purchaseInfo = PurchaseInfo()
                purchaseInfo.productId = notValidatedPurchase.productId

                val productTitle = productTitlesMap?.get(purchaseInfo.productId)
                purchaseInfo.title = productTitle?.title

                purchaseInfo.purchaseContext = if (notValidatedPurchase.dataContext == null) null else gson.fromJson<Product.PurchaseContext>(notValidatedPurchase.dataContext, Product.PurchaseContext::class.java)
                // Falls back to 0 when there is no purchase data, which sorts the entry last.
                purchaseInfo.purchasedTime = notValidatedPurchase.purchaseData?.purchaseTime ?: 0L
                // Pending entries are always labelled Google Play, and expirationTime stays 0.
                purchaseInfo.platformType = InAppBillingManager.PlatformType.GOOGLE_PLAY
                purchaseInfo.orderId = notValidatedPurchase.purchaseData?.orderId
                purchaseInfo.description = productTitle?.description

                // Unconfirmed purchases are shown as ACTIVE until the server answers.
                purchaseInfo.status = InAppBillingManager.PurchaseInfo.Status.ACTIVE

                purchaseInfoList.add(purchaseInfo)
            }
        }


        // Descending by purchasedTime, e.g. 100, 300 and 0 become 300, 100, 0. sortWith is stable,
        // so equal times keep their merge order, with validated entries before pending ones.
        purchaseInfoList.sortWith { lhs, rhs -> rhs.purchasedTime.compareTo(lhs.purchasedTime) }
        return purchaseInfoList
    }

    /**
     * Returns the first stored FREE_GIFT record in list order, whether or not it has expired or
     * been canceled.
     */
    fun getGift(context: Context): ServerPurchaseResponse? {
        val purchaseResponse = PurchasesLocalHandler.getAllValidatedPurchases(context)
        if (purchaseResponse != null && !purchaseResponse.isEmpty()) {
            for (purchase in purchaseResponse) {
                if (Product.FREE_GIFT.productId == purchase.productId) {
                    return purchase
                }
            }
        }

        return null
    }

    @AnyThread
    fun isAnyProductPurchased(context: Context, products: Collection<Product>): Boolean {
        if (PurchasesLocalHandler.isContainAnyNotValidatedPurchase(context, products)) {
            return true
        }

        val validatedPurchases = PurchasesLocalHandler.getValidatedPurchases(context, products, null)
        if (validatedPurchases != null) {
            val now = ServerClock.getServerTimeMillis()
            for (purchase in validatedPurchases) {
                if (!purchase.isCanceled && (purchase.expirationDate == 0L || purchase.expirationDate > now)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * True if any record of the products exists at all, including canceled or expired ones;
     * validated records are again limited to a null dataContext.
     */
    fun isEverProductPurchased(context: Context, products: Collection<Product>): Boolean =
        PurchasesLocalHandler.isContainAnyNotValidatedPurchase(context, products) ||
                !PurchasesLocalHandler.getValidatedPurchases(context, products, null).isNullOrEmpty()

    /**
     * Checks every enum constant, gifts and test subscriptions included.
     */
    fun isEverPurchasedAnyProduct(context: Context): Boolean = isEverProductPurchased(context, Product.values().toList())

    /**
     * A FREE_GIFT record is active only while its expirationDate is after server time. isCanceled
     * is not checked, and an expirationDate of 0 does not count as active.
     */
    fun isGiftActive(context: Context): Boolean {
        val purchaseResponse = PurchasesLocalHandler.getAllValidatedPurchases(context)?:return false
        if (purchaseResponse.isNotEmpty()) {
            val now = ServerClock.getServerTimeMillis()
            for (purchase in purchaseResponse) {
                if (Product.FREE_GIFT.productId == purchase.productId && purchase.expirationDate > now) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * The context-specific form of isAnyProductPurchased: both the pending and the validated
     * checks require the same context JSON.
     */
    fun isProductPurchased(context: Context, product: Product, purchaseContext: Product.PurchaseContext?): Boolean {
        if (PurchasesLocalHandler.isContainNotValidatedPurchase(context, product.productId, purchaseContext)) {
            return true
        }

        val validatedPurchase = PurchasesLocalHandler.getValidatedPurchase(context, product.productId, purchaseContext)
        return (validatedPurchase != null && !validatedPurchase.isCanceled
                && (validatedPurchase.expirationDate == 0L || validatedPurchase.expirationDate > ServerClock.getServerTimeMillis()))
    }

    fun onReportPurchaseServerResponse(context: Context, response: DCReportPurchaseResponse) {
        // A response without a purchase list changes nothing.
        val purchases = response.purchaseResponses ?: return

        val purchaseResponseList = PurchasesLocalHandler.getAllValidatedPurchases(context)

        for (purchase in purchases) {
            // A response equal to one already stored is skipped, so a repeated server answer does
            // not add a duplicate validated record.
            if (purchaseResponseList != null && !purchaseResponseList.isEmpty() && purchaseResponseList.contains(purchase)) {
                continue
            }

            // error codes for which the purchase is stored as validated
            if (purchase.errorCode == 0 || purchase.errorCode == 2983) {
                // The purchase is added to the validated list before it is removed from the
                // pending one, so across the two calls it always sits in at least one list. A
                // PremiumEvent is dispatched for each accepted response.
                PurchasesLocalHandler.addValidatedPurchase(context, purchase)
                PurchasesLocalHandler.removeNotValidatedPurchase(context, purchase)

                PremiumEvent(true, false).dispatch()
            }


            // the server did not validate the purchase
            if (purchase.errorCode == 2982) {
                // For codes other than 0, 2983 and 2982, nothing happens, and the pending entry
                // stays, still counted as owned.
                val userId = PrefsStore.getUserId()
                val action = AnalyticsService.PurchaseTrackingErrorEvent.PURCHASE_NOT_VALIDATED_ON_SERVER
                AnalyticsService.trackPurchaseTrackingEvent(action, userId)
                AppLogger.log("InAppBillingManager $action $userId")
            }
        }
    }

    /**
     * Makes the server's list the full validated set and drops all pending purchases. An
     * unsuccessful response changes nothing.
     */
    fun onRetrievePurchasesFromServer(context: Context, dcGetPurchasesResponse: DCGetPurchasesResponse) {
        try {
            if (!dcGetPurchasesResponse.isSuccess) {
                return
            }

            val purchasesResponse = dcGetPurchasesResponse.getPurchaseResponses

            if (!purchasesResponse.isNullOrEmpty()) {
                for (purchase in purchasesResponse) {
                    // Only the first unexpired FREE_GIFT record schedules the notification. This
                    // runs before the stores are updated.
                    if (Product.FREE_GIFT.productId == purchase.productId && purchase.expirationDate > ServerClock.getServerTimeMillis()) {
                        InvitationPremiumTrialEndedPromoNotification.scheduleAccordingToPremiumExpirationTime(purchase.expirationDate)
                        break
                    }
                }
            }
            // A null list throws at !!, and the catch logs it, so neither store changes and no
            // PurchasesSyncedEvent is sent. The pending list is cleared only after the
            // replacement.
            PurchasesLocalHandler.replaceValidatedPurchases(context, purchasesResponse!!)
            PurchasesLocalHandler.removeAllNotValidatedPurchases(context)

            // Sent only after both stores are updated, so listeners read the synced state.
            PurchasesSyncedEvent().dispatch()
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }

    }

    /**
     * Clears pending entries first, then validated ones. Each list is written as an empty array,
     * so the keys remain.
     */
    fun removeAllPurchases(context: Context) {
        PurchasesLocalHandler.removeAllNotValidatedPurchases(context)
        PurchasesLocalHandler.removeAllValidatedPurchases(context)
    }

    /**
     * Loads the store's purchases, reports the new ones and syncs with the server: the billing
     * service's restore flow.
     */
    @WorkerThread
    fun restorePurchasesFromGooglePlay(context: Context): Boolean =
        runBlocking { BillingService.from(context.applicationContext).hasActiveSubscription() }

    @WorkerThread
    fun retrievePurchasesFromServer(context: Context, isRestore: Boolean): BaseJobTaskService.JobTaskExecutionResult {
        val jobTaskExecutionResult = runBlocking { BillingService.from(context.applicationContext).runPurchaseSync(isRestore) }
            ?: BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE
        if (jobTaskExecutionResult === BaseJobTaskService.JobTaskExecutionResult.RESULT_RESCHEDULE) {
            val appContext = App.appContext()
            GetPurchasesFromServerWorker.schedule(appContext, isRestore)
        }

        return jobTaskExecutionResult
    }
}
