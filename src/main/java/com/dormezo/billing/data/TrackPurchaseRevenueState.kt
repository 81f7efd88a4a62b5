/*
 * Turns the server's purchase list into a revenue value to track. getLatestRevenueToTrack fetches
 * purchases through BillingApi2 and passes them to getValueToTrack. That method drops trials and
 * activation purchases, keeps the one that expires last and prices it with
 * getSubscriptionRevenueUsd. Separately, the id of an already tracked purchase is kept in shared
 * preferences.
 */
package com.dormezo.billing.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.dormezo.billing.data.api.DCGetPurchasesResponseV2
import com.dormezo.billing.data.api.UnifiedProduct
import com.dormezo.billing.data.product.PlatformType
import com.dormezo.billing.data.product.Product
import com.dormezo.utils.date_generator.toDate
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.BillingApi2
import unnamed.Logger
import unnamed.SharedPreferencesProvider

@Singleton
class TrackPurchaseRevenueState @Inject constructor(
    private val context: Context,
    private val purchaseRemoteDataSource: BillingApi2,
) {
    companion object {
        private const val PREF_TRACKED_PURCHASE_ID = "pref_tracked_purchase_id"
        /** Billing periods as ISO 8601 durations. */
        private const val BILLING_PERIOD_MONTHLY = "P1M"
        private const val BILLING_PERIOD_YEARLY = "P1Y"

        /**
         * Builds the log text only; sorting here has no effect on which purchase getValueToTrack
         * selects.
         */
        private fun describePurchases(v: DCGetPurchasesResponseV2): String =
            buildString {
                append("Fetched v2 server purchases for revenue tracking (sorted by expiration): ")
                append(
                    v.purchases.sortedByDescending { it.expirationDate }.map { p ->
                        "${p.product} ${p.billingPeriod} platform=${p.platformType} trial=${p.isTrial} ${p.expirationDate.toDate()}"
                    },
                )
            }
    }

    private val sharedPreferences: SharedPreferences = SharedPreferencesProvider.getPreferences(context)

    /** Revenue in USD for a product and billing period; 0 when there is none. */
    private fun getSubscriptionRevenueUsd(product: Product, billingPeriod: String?): Float = when (billingPeriod) {
        // Monthly PRO and UNLIMITED both map to 2.99; any other product, such as NO_ADS monthly,
        // yields 0 and is then not tracked.
        BILLING_PERIOD_MONTHLY -> when (product) {
            Product.PRO, Product.UNLIMITED -> 2.99f
            else -> 0f
        }

        BILLING_PERIOD_YEARLY -> when (product) {
            Product.PRO -> 9.99f
            Product.UNLIMITED -> 29.99f
            Product.NO_ADS -> 14.99f
            else -> 0f
        }

        else -> 0f
    }

    /**
     * Returns null when no paid non-activation purchase exists, when its product is null, or when
     * its product and period have no price.
     */
    private fun getValueToTrack(v2Response: DCGetPurchasesResponseV2): ValueToTrack? {
        Logger.log { describePurchases(v2Response) }

        // pick product with latest expiration if any. if none exists, return null.
        val latestPurchase = v2Response.purchases
            .filter { !it.isTrial && it.platformType != PlatformType.ACTIVATION.id }
            .maxByOrNull { it.expirationDate } ?: return null

        val product = latestPurchase.product ?: return null
        // billing period is an ISO 8601 duration string
        val billingPeriod = latestPurchase.billingPeriod

        val revenue = getSubscriptionRevenueUsd(product, billingPeriod)
        // A zero price marks a combination with no price, so nothing is reported rather than a
        // zero amount.
        if (revenue == 0f) return null

        // The id changes whenever the expiration date changes, so a purchase with a later
        // expiration gets a new id.
        return ValueToTrack(
            revenue = revenue,
            purchaseTrackId = "${product.serverValue}_${latestPurchase.expirationDate}",
        )
    }

    /**
     * Any exception from the network call or the mapping is caught and returned as null, the same
     * result as having nothing to track.
     */
    suspend fun getLatestRevenueToTrack(): ValueToTrack? = try {
        val v2 = purchaseRemoteDataSource.fetchPurchases(isRestore = false)
        getValueToTrack(v2)
    } catch (e: Exception) {
        null
    }

    /**
     * Returns an empty string when no id has been stored yet.
     */
    fun getTrackedPurchaseID(): String = sharedPreferences.getString(PREF_TRACKED_PURCHASE_ID, "").toString()

    fun setTrackedPurchaseID(value: String) {
        // commit = true writes synchronously, so the id is persisted before this function returns.
        sharedPreferences.edit(commit = true) {
            putString(PREF_TRACKED_PURCHASE_ID, value)
        }
    }
}
