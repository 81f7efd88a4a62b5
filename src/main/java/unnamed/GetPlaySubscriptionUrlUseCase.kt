package unnamed

import android.content.Context
import com.dormezo.billing.data.PurchaseHistoryItem
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.PlatformType
import com.dormezo.billing.data.product.ProductType
import javax.inject.Inject

/**
 * The Google Play page where the user manages a subscription bought through Play; null for gifts
 * and for purchases made on another platform.
 */
class GetPlaySubscriptionUrlUseCase @Inject constructor(private val context: Context) {

    fun getUrl(item: PurchaseHistoryItem): String? {
        if (item.platformType != PlatformType.GOOGLE_PLAY) return null
        val productId = item.productId ?: return null
        if (BillingProduct.getByProductId(productId)?.productType != ProductType.SUBSCRIPTION) return null
        return "https://play.google.com/store/account/subscriptions?sku=$productId&package=${context.packageName}"
    }
}
