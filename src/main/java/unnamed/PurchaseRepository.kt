/*
 * Sends purchase reports, purchase fetches and gift grants to BillingApi, logging a one-line
 * description of each request before the call and of each response after it. Reported purchases
 * first pass through resolvePlatformType, which fills in a platform id only when
 * PlatformType.fromId doesn't recognize the one already on the purchase. Every fetch asks for the
 * Google Play platform, with the default locale and the installed app's version name. The
 * companion's describe functions build the log strings and are shared by all three calls.
 */
package unnamed

import android.content.Context

import com.dormezo.billing.data.Purchase
import com.dormezo.billing.data.api.BillingApi
import com.dormezo.billing.data.api.DCGetPurchasesResponseV2
import com.dormezo.billing.data.api.DCGrantGiftResponse
import com.dormezo.billing.data.api.DCReportPurchaseResponseV2
import com.dormezo.billing.data.api.GetPurchasesRequest
import com.dormezo.billing.data.api.GrantGiftRequest
import com.dormezo.billing.data.api.ReportPurchaseResultV2
import com.dormezo.billing.data.api.ReportPurchasesRequest
import com.dormezo.billing.data.api.UnifiedProduct
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.PlatformType
import com.dormezo.billing.data.product.ProductType

import java.util.ArrayList
import java.util.Locale

import javax.inject.Inject

/**
 * Wraps [BillingApi] and logs each request and response.
 *
 * Platform-type resolution for reported purchases:
 *  - Purchase already declares a recognized PlatformType → keep it.
 *  - Otherwise look up the product catalog by product id:
 *    * GIFT product    → ACTIVATION
 *    * anything else   → GOOGLE_PLAY
 */
class PurchaseRepository @Inject constructor(
    private val context: Context,
    private val billingApi: BillingApi
) : BillingApi2 {

    /**
     * Builds a new list from the resolved purchases instead of editing the caller's list. The same
     * resolved list is both logged and sent, so the log shows exactly what goes to the server.
     */
    override suspend fun reportPurchases(purchasesList: ArrayList<Purchase>): DCReportPurchaseResponseV2 {
        val resolved =
            ArrayList<Purchase>(purchasesList.map { resolvePlatformType(it) })

        DebugLogger.log { describeReportPurchasesRequest(resolved) }
        val request = ReportPurchasesRequest(resolved)
        // If the API call throws, the exception propagates and the response line is never logged,
        // so a request log line with no matching response line marks a failed call.
        val result = billingApi.reportPurchaseV2(request)
        DebugLogger.log { describeReportPurchasesResponse(result) }
        return result
    }

    override suspend fun fetchPurchases(isRestore: Boolean): DCGetPurchasesResponseV2 {
        // versionName is nullable, and a fixed fallback string is sent in its place. That same
        // value goes into both the log line and the request.
        val appVersion =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "4.68.2.0"
        DebugLogger.log { describeGetPurchasesRequest(isRestore, appVersion) }
        val request = GetPurchasesRequest(
            PlatformType.GOOGLE_PLAY.id, // platformType
            Locale.getDefault().toString(), // locale
            isRestore, // isRestore
            appVersion // appVersionName
        )
        val result = billingApi.getPurchasesV2(request)
        DebugLogger.log { describeGetPurchasesResponse(result) }
        return result
    }

    override suspend fun grantGift(request: GrantGiftRequest): DCGrantGiftResponse {
        DebugLogger.log { describeGrantGiftRequest(request) }
        val result = billingApi.grantGift(request)
        DebugLogger.log { describeGrantGiftResponse(result) }
        return result
    }

    /**
     * A purchase whose platformType is recognized comes back as the same instance. A product id
     * absent from the catalog gives a null product and therefore a null productType, so it falls
     * to GOOGLE_PLAY. For example, an unrecognized platform id on a GIFT product returns a copy
     * carrying ACTIVATION.id.
     */
    private fun resolvePlatformType(purchase: Purchase): Purchase {
        val existing = PlatformType.fromId(purchase.platformType)
        if (existing != null) return purchase

        val product = BillingProduct.getByProductId(purchase.productId)
        val platformType = when {
            product?.productType == ProductType.GIFT -> PlatformType.ACTIVATION
            else -> PlatformType.GOOGLE_PLAY
        }
        return purchase.copy(platformType = platformType.id)
    }

    companion object {
        /**
         * Reads Locale.getDefault() itself rather than taking the locale as a parameter, and
         * hard-codes the GOOGLE_PLAY id to match what fetchPurchases sends.
         */
        fun describeGetPurchasesRequest(
            isRestore: Boolean,
            appVersionName: String
        ): String = "PURCHASE_QA v2 get_purchases > request: " +
                "platformType=${PlatformType.GOOGLE_PLAY.id}, locale=${Locale.getDefault()}, " +
                "isRestore=$isRestore, appVersion=$appVersionName"

        /**
         * Gives the count followed by each product in brackets, separated by commas. For example,
         * two products log as "items=2 [{...}, {...}]", and an empty list logs as "items=0 []".
         */
        fun describeGetPurchasesResponse(response: DCGetPurchasesResponseV2): String =
            "PURCHASE_QA v2 get_purchases < response: errorCode=${response.errorCode}, " +
                    "items=${response.purchases.size} " +
                    response.purchases.joinToString(prefix = "[", postfix = "]") {
                        describeUnifiedProduct(
                            it
                        )
                    }

        fun describeUnifiedProduct(product: UnifiedProduct): String =
            "{product=${product.product}, platformType=${product.platformType}, " +
                    "isTrial=${product.isTrial}, billingPeriod=${product.billingPeriod}, " +
                    "expiration=${product.expirationDate}}"

        fun describeReportPurchasesRequest(purchases: ArrayList<Purchase>): String =
            "PURCHASE_QA v2 report_purchases > request: " +
                    "count=${purchases.size} " +
                    purchases.joinToString(prefix = "[", postfix = "]") { describePurchase(it) }

        fun describePurchase(purchase: Purchase): String = purchase.describePurchase()

        fun describeGrantGiftRequest(request: GrantGiftRequest): String =
            "PURCHASE_QA grant_gift > request: product=${request.product}, action=${request.action}, " +
                    "durationDays=${request.durationDays}, actionTime=${request.actionTime}"

        /**
         * The response's purchases list is nullable here. Null is logged as "items=0 []", exactly
         * like an empty list, so the two cases can't be told apart in the log.
         */
        fun describeReportPurchasesResponse(response: DCReportPurchaseResponseV2): String =
            "PURCHASE_QA v2 report_purchases < response: errorCode=${response.errorCode}, " +
                    "items=${response.purchases?.size ?: 0} " +
                    (response.purchases?.joinToString(prefix = "[", postfix = "]") {
                        describeReportPurchaseResult(
                            it
                        )
                    } ?: "[]")

        /**
         * The purchase token is passed through tokenTail rather than written to the log as
         * is.
         */
        fun describeReportPurchaseResult(result: ReportPurchaseResultV2): String =
            "{tokenTail=${result.purchaseToken.tokenTail()}, errorCode=${result.errorCode}, " +
                    "product=${result.unifiedProduct?.product}}"

        /**
         * unifiedProduct may be null. Each field read through it is then printed as the text
         * "null" rather than being omitted.
         */
        fun describeGrantGiftResponse(response: DCGrantGiftResponse): String =
            "PURCHASE_QA grant_gift < response: errorCode=${response.errorCode}, " +
                    "granted=${response.granted}, product=${response.unifiedProduct?.product}, " +
                    "billingPeriod=${response.unifiedProduct?.billingPeriod}, " +
                    "expiration=${response.unifiedProduct?.expirationDate}"
    }
}
