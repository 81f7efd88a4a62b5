/*
 * Submits a user's suggested caller name and turns the outcome into a SubmitCallerNameResult. The
 * name is trimmed and length-checked first. Entitlement expirations are then snapshotted from the
 * cached server purchases, before anything can change that cache. The report is sent with network
 * retry, and failures are mapped to error results. On success the local suggested name is updated,
 * the policy records the submission, and any granted purchases are merged into the billing store.
 * A purchase sync follows, and reward days are measured against the earlier snapshot.
 */
package com.dormezo.caller_id.add_caller_name.domain

import android.content.Context
import com.dormezo.billing.data.api.DCGetPurchasesResponseV2
import com.dormezo.billing.data.api.UnifiedProduct
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.Product
import com.dormezo.caller_id.add_caller_name.data.AddCallerNameRepository
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.utils.Debug
import com.dormezo.utils.httpCode
import com.dormezo.utils.isHttp
import com.dormezo.utils.withIoContext
import unnamed.BillingService
import unnamed.CallerIdNameUpdater
import unnamed.retryOnNetwork

/**
 * Add Caller Name use case: validation, the network call, the local name update, purchase syncing
 * and the reward-days computation.
 */
class SubmitCallerNameUseCase(
    private val context: Context,
    private val repository: AddCallerNameRepository,
    private val policy: AddCallerNamePolicy,
    private val purchaseManager: BillingService
) {
    /**
     * Builds the repository and billing service from the same context.
     */
    constructor(context: Context, policy: AddCallerNamePolicy) : this(
        context,
        AddCallerNameRepository(context),
        policy,
        BillingService.from(context)
    )

    companion object {
        private const val LOG_TAG = "AddCallerName"
        const val MIN_NAME_LENGTH = 3
        const val MAX_NAME_LENGTH = 20
        // 86,400,000 ms, the unit used to round extensions to whole days.
        private const val DAY_MS = 24L * 60 * 60 * 1000
    }

    /** Max expiration per entitlement (`product`) from the cached server purchases (pre-grant). */
    private fun entitlementExpirations(): Map<Product, Long> {
        // A purchase whose product is null and whose productId has no semantic mapping is dropped.
        val fromServer = purchaseManager.getServerPurchases().mapNotNull { purchase ->
            val product = purchase.product ?: BillingProduct.toSemanticProduct(purchase.productId) ?: return@mapNotNull null
            product to purchase.expirationDate
        }
        // Each group holds at least one expiration, so max() has a value to return; the result is
        // the latest expiration per product.
        return fromServer
            .groupBy({ it.first }, { it.second })
            .mapValues { (_, ends) -> ends.max() }
    }

    /**
     * Actual days of the newly granted entitlement = server expiration − entitlement max(old, now),
     * rounded to whole days. Returns null (no reward line) when there is no positive extension.
     */
    private fun grantedDaysOrNull(
        result: SubmitCallerNameResult.Success,
        expirationsBeforeGrant: Map<Product, Long>
    ): Int? {
        val now = System.currentTimeMillis()
        val extensions = result.grantedPurchases.mapNotNull { purchase ->
            val product = purchase.product ?: return@mapNotNull null
            // A product missing from the snapshot counts from now, because maxOf picks now over 0.
            val oldExpiration = expirationsBeforeGrant[product] ?: 0L
            val from = maxOf(oldExpiration, now)
            // Example: old expiration in 3 days and new expiration in 10 days gives 7 days; an
            // already expired old one counts from now.
            val ms = purchase.expirationDate - from
            if (ms > 0) ms else null
        }
        // Takes the largest extension across the granted purchases; with none positive there is no
        // reward line.
        val deltaMs = extensions.maxOrNull() ?: return null
        // Rounds half up: 2.5 days gives 3, 1.4 days gives 1, and under half a day gives 0, which
        // is rejected below.
        val days = ((deltaMs + DAY_MS / 2) / DAY_MS).toInt()
        return days.takeIf { it > 0 }
    }

    /**
     * Cached server purchases merged with the newly granted ones, one row per product.
     */
    private fun mergeWithCached(granted: List<UnifiedProduct>): List<UnifiedProduct> {
        // Cached purchases become UnifiedProduct rows with the product resolved, placed ahead of
        // the granted rows, so maxByOrNull keeps the cached row on an equal expiration.
        val fromServer = purchaseManager.getServerPurchases().mapNotNull { p ->
            val product = p.product ?: BillingProduct.toSemanticProduct(p.productId) ?: return@mapNotNull null
            UnifiedProduct(
                product = product,
                platformType = p.platformType,
                isTrial = p.isTrial,
                billingPeriod = p.billingPeriod,
                purchaseDate = p.purchaseDate,
                expirationDate = p.expirationDate
            )
        }
        // Keep the row with the later expiration for each product.
        val granted = (fromServer + granted.filter { it.product != null })
            .groupBy { it.product }
            .mapNotNull { (_, rows) -> rows.maxByOrNull { it.expirationDate } }

        return granted
    }

    suspend fun submit(submission: CallerNameSubmission): SubmitCallerNameResult {
        // Trim happens before truncation, so "  Jo  " becomes "Jo", length 2, and yields TooShort.
        val newName = submission.name.trim().take(MAX_NAME_LENGTH)
        if (newName.length < MIN_NAME_LENGTH) return SubmitCallerNameResult.TooShort

        // Snapshot BEFORE grant to compute the actual extension-days correctly.
        val expirationsBeforeGrant = entitlementExpirations()

        val result = withIoContext {
            try {
                retryOnNetwork(context) {
                    // Any direction other than OUTGOING is reported as incoming.
                    repository.reportName(
                        phone = submission.phone,
                        currentName = submission.currentName,
                        suggestedName = newName,
                        callType = submission.callType,
                        isIncoming = submission.direction != ICEContactStateHandler.CallType.OUTGOING,
                        giftDays = policy.giftDays
                    )
                }
            } catch (e: Throwable) {
                Debug.Log.e(LOG_TAG, "reportName failed (http=${e.httpCode})", e)
                // Only HTTP 4xx maps to ServerError; every other HTTP code and any non-HTTP
                // failure maps to ConnectionError.
                if (e.isHttp() && e.httpCode in 400..499) SubmitCallerNameResult.ServerError
                else SubmitCallerNameResult.ConnectionError
            }
        }

        // Only a successful report reaches the local updates; other results return unchanged at
        // the end.
        if (result is SubmitCallerNameResult.Success) {
            CallerIdNameUpdater.updateSuggestedName(
                contactName = submission.currentName,
                inputSuggestedName = newName,
                contactPhoneNumber = submission.phone
            )
            policy.recordSuccessfulSubmission()
            // Merge server reply into the in-app purchase store.
            if (result.giftGranted) {
                // A failure here is logged and swallowed, so the sync and the reward computation
                // still run.
                try {
                    purchaseManager.handlePurchasesResponse(
                        DCGetPurchasesResponseV2(purchases = mergeWithCached(result.grantedPurchases))
                    )
                } catch (e: Throwable) {
                    Debug.Log.e(LOG_TAG, "handleServerPurchasesResponse failed", e)
                }
            }

            try {
                // Runs after every success, whether or not a gift was granted.
                purchaseManager.runPurchaseSync(isRestore = false)
            } catch (e: Throwable) {
                Debug.Log.e(LOG_TAG, "syncPurchasesWithServer failed", e)
            }

            // Reward line shows the ACTUAL granted days; with no measurable extension the result
            // is returned unchanged.
            val actualDays = grantedDaysOrNull(result, expirationsBeforeGrant)
            Debug.Log.d(LOG_TAG, "reward days: requested=${policy.giftDays}, granted=$actualDays")
            // grantedGiftDays is replaced only when a positive day count was measured.
            return actualDays?.let { result.copy(grantedGiftDays = it) } ?: result
        }
        return result
    }
}
