/*
 * Declares suspend operations for reading, storing, refreshing and clearing billing purchases,
 * including ones built from server responses; the companion gets an implementation from
 * EntryPointAccess through a Context instead of constructing one.
 */
package unnamed

import android.content.Context
import com.dormezo.billing.data.Purchase
import com.dormezo.billing.data.api.ServerPurchaseResponse

interface BillingRepository {

    suspend fun refreshPurchases()

    suspend fun getPurchases(): List<Purchase>
    suspend fun getBillingState(): PurchaseStorageSnapshot
    suspend fun upsertServerPurchase(serverPurchase: ServerPurchaseResponse)
    suspend fun storeServerPurchase(serverPurchase: ServerPurchaseResponse)

    suspend fun hasPurchase(purchase: Purchase): Boolean

    suspend fun insertPurchases(purchases: Collection<Purchase>)
    suspend fun storeServerPurchases(serverPurchases: Collection<ServerPurchaseResponse>)

    suspend fun consumePurchase(purchase: Purchase)

    suspend fun clearPurchases()

    companion object {

        // Each call asks the entry point again, and nothing is cached here.
        fun getInstance(context: Context): BillingRepository = EntryPointAccess.getEntryPoint(context).billingRepository()
    }
}
