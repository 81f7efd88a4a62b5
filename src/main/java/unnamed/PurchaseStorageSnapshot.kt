/*
 * Holds purchases not yet validated alongside server responses for validated ones.
 */
package unnamed

import com.dormezo.billing.data.Purchase
import com.dormezo.billing.data.api.ServerPurchaseResponse

data class PurchaseStorageSnapshot(
    val notValidated: List<Purchase>,
    val validated: List<ServerPurchaseResponse>
)
