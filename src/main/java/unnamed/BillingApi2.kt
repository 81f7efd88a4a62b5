package unnamed

import com.dormezo.billing.data.Purchase
import com.dormezo.billing.data.api.DCGetPurchasesResponseV2
import com.dormezo.billing.data.api.DCGrantGiftResponse
import com.dormezo.billing.data.api.DCReportPurchaseResponseV2
import com.dormezo.billing.data.api.GrantGiftRequest
import java.util.ArrayList

/**
 * The purchases endpoints of the backend, as the purchase pipeline calls them.
 * [PurchaseRepository] implements it over the Retrofit billing API.
 */
interface BillingApi2 {
    suspend fun reportPurchases(purchasesList: ArrayList<Purchase>): DCReportPurchaseResponseV2

    suspend fun fetchPurchases(isRestore: Boolean): DCGetPurchasesResponseV2

    suspend fun grantGift(request: GrantGiftRequest): DCGrantGiftResponse
}

typealias DCServerPurchaseRemoteDataSource = BillingApi2
