/*
 * Works out the revenue and a tracking id for the user's latest purchase. getLatestRevenueToTrack
 * asks BillingApi for the purchases and picks the purchase with the latest expiration date. Its
 * price is the server-reported revenue when positive, or else a fixed per-product table. The class
 * also keeps a purchase id in shared preferences through trackedPurchaseID, and is injected as a
 * singleton.
 */
package com.dormezo.in_app_billing

import android.content.Context
import android.content.SharedPreferences
import com.dormezo.syncmeapp.config.categories.impl.CategoryConfig
import com.dormezo.utils.date_generator.toDate
import com.dormezo.web_services.smartcloud.billing.BillingApi
import com.dormezo.web_services.smartcloud.billing.GetPurchasesRequest
import com.dormezo.web_services.smartcloud.billing.response.DCGetPurchasesResponse
import unnamed.CategoryLogger
import unnamed.LogCategory
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrackPurchaseRevenueState @Inject constructor(private val context: Context, private val billingApi: BillingApi) {
    private val sharedPreferences: SharedPreferences = CategoryConfig.getPreferences(context)

    /**
     * Reads as an empty string when nothing has been stored. The setter writes synchronously with
     * commit.
     */
    var trackedPurchaseID: String
        get() = sharedPreferences.getString(PREF_TRACKED_PURCHASE_ID, "").toString()
        set(value) {
            var editor = sharedPreferences.edit()
            editor.putString(PREF_TRACKED_PURCHASE_ID, value)
            editor.commit()
        }

    /**
     * Fixed price per known product, and 0 for an unknown id or an unlisted product, which makes
     * getValueToTrack return null.
     */
    private fun getSubscriptionRevenue(sku: String): Float {
        val sp = InAppBillingManager.Product.getProductById(sku) ?: return 0.0f

        return when(sp) {
            InAppBillingManager.Product.SUBSCRIPTION_MONTH_2_DOLLARS -> 2.0f
            InAppBillingManager.Product.SUBSCRIPTION_MONTH_3_DOLLARS -> 3.0f

            InAppBillingManager.Product.SUBSCRIPTION_ANNUAL_5_DOLLARS, InAppBillingManager.Product.SUBSCRIPTION_MONTH_5_DOLLARS-> 5.0f
            InAppBillingManager.Product.SUBSCRIPTION_ANNUAL_7_DOLLARS -> 7.0f
            InAppBillingManager.Product.SUBSCRIPTION_ANNUAL_10_DOLLARS -> 10.0f
            InAppBillingManager.Product.SUBSCRIPTION_ANNUAL_15_DOLLARS -> 15.0f

            InAppBillingManager.Product.SUBSCRIPTION_ANNUAL_20_DOLLARS -> 20.0f
            InAppBillingManager.Product.SUBSCRIPTION_ANNUAL_25_DOLLARS -> 25.0f

            InAppBillingManager.Product.SUBSCRIPTION_ANNUAL_30_DOLLARS__UNLIMITED_PLAN -> 30.0f

            else -> 0.0f
        }
    }

    /**
     * Returns null when there are no purchases, when the price resolves to 0, or when the payment
     * state is not "received".
     */
    private fun getValueToTrack(response: DCGetPurchasesResponse?): ValueToTrack? {
        CategoryLogger.log(LogCategory.PURCHASE, {
            "PURCHASES ${response!!.getPurchaseResponses.sortedByDescending { it.expirationDate }.map { "${it.productId} ${it.revenue} ${it.expirationDate.toDate()} ${it.paymentState}" }}"
        })

        val lastPurchase = response?.getPurchaseResponses?.maxBy { it.expirationDate }

        if(lastPurchase != null) {
            // The server revenue is used only when it is positive. A null or zero revenue falls
            // back to the product table.
            val purchasePrice = if ((lastPurchase.revenue ?: 0.0f) > 0.0f) lastPurchase.revenue else getSubscriptionRevenue(lastPurchase.productId)
            if(purchasePrice == 0.0f) return null
            if(lastPurchase.paymentState != "received") return null

            // Product id and expiration joined by an underscore, so "sku_a" expiring at
            // 1700000000000 gives "sku_a_1700000000000".
            val itemID = "${lastPurchase.productId}_${lastPurchase.expirationDate}"
            return ValueToTrack(purchasePrice!!, itemID)
        }

        return null
    }

    suspend fun getLatestRevenueToTrack(): ValueToTrack? {
        // Any exception from the package lookup, the request or the parsing ends as null, not as
        // an error to the caller.
        return try {
            val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName

            val purchasesReq = GetPurchasesRequest(
                    platform = InAppBillingManager.PlatformType.GOOGLE_PLAY.platformTypeInt,
                    localeCode = Locale.getDefault().toString(),
                    isTestPurchases = false,
                    appVersion = versionName ?: "4.55.3")

            val response = billingApi.getPurchases(purchasesReq)
            getValueToTrack(response)
        } catch (ex:Exception) {
            null
        }
    }

    companion object {
        private const val PREF_TRACKED_PURCHASE_ID = "pref_tracked_purchase_id"
    }
}
