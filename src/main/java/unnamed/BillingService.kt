/*
 * Declares the billing operations the app relies on: connection state, pending and server
 * purchases, gift grants, reporting, acknowledging and refreshing purchases, purchase sync, and
 * subscription and ownership checks. Callers get an implementation through the companion factory,
 * which resolves it from the Context's entry point. PurchaseManager names the same type.
 */
package unnamed

import android.content.Context
import com.dormezo.billing.data.Purchase
import com.dormezo.billing.data.PurchaseHistoryItem
import com.dormezo.billing.data.api.DCGetPurchasesResponseV2
import com.dormezo.billing.data.api.DCGrantGiftResponse
import com.dormezo.billing.data.api.DCReportPurchaseResponseV2
import com.dormezo.billing.data.api.ServerPurchaseResponse
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.GiftAction
import com.dormezo.billing.data.product.Product
import com.dormezo.syncmecore.job_task.BaseJobTaskService

interface BillingService {

    fun isConnected(): Boolean
    /**
     * A null result and an empty list are separate outcomes, and callers must handle both.
     */
    fun getPendingPurchaseTokens(): List<String>?
    fun getServerPurchases(): List<ServerPurchaseResponse>

    suspend fun grantGift(product: Product, action: GiftAction, durationDays: Int?): DCGrantGiftResponse?

    suspend fun reportPurchases(purchases: Collection<Purchase>)

    suspend fun acknowledgePurchase(purchase: Purchase)
    suspend fun refreshPurchases()
    suspend fun handleReportResponse(response: DCReportPurchaseResponseV2, reportedPurchases: List<Purchase>)
    suspend fun handlePurchasesResponse(response: DCGetPurchasesResponseV2)
    suspend fun runPurchaseSync(isRestore: Boolean): BaseJobTaskService.JobTaskExecutionResult?
    suspend fun hasActiveSubscription(): Boolean
    suspend fun getPurchaseHistory(): List<PurchaseHistoryItem>?
    fun isAllOwned(products: Collection<BillingProduct>): Boolean
    fun isAnyOwned(products: Collection<BillingProduct>): Boolean

    companion object BillingServiceFactory {
        /**
         * Resolves the instance through the entry point for this Context on every call.
         */
        fun from(context: Context): BillingService = EntryPointAccess.getEntryPoint(context).billingService()
    }
}

typealias PurchaseManager = BillingService
