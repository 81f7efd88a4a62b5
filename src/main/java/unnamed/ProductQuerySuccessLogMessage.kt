/*
 * Builds a log line for a successful product query, giving how many products came back.
 */
package unnamed

import com.android.billingclient.api.ProductDetails

class ProductQuerySuccessLogMessage(
    private val productDetailsList: List<ProductDetails>
) : () -> String {
    override fun invoke(): String {
        return "Product details query succeeded; received ${productDetailsList.size} products"
    }
}
