/*
 * Renders one row of a purchase history list inside a lazy list. The row's entity is looked up by
 * index and its billing product is resolved from the product id. Only when that product exists are
 * title, subtitle and click state computed and passed to PurchaseListItem; otherwise the row emits
 * nothing and only a debug line is written.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dormezo.billing.data.PurchaseHistoryItem
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.utils.Debug
import java.text.SimpleDateFormat
import java.util.Date

internal class PurchaseItemRenderer(
    private val items: List<PurchaseHistoryItem>,
    private val dateFormat: SimpleDateFormat,
    private val onItemClick: (PurchaseHistoryItem) -> Unit,
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // index must lie within items, otherwise the list lookup throws.
        val entity = items[index]
        val billingProduct = BillingProduct.getByProductId(entity.productId)

        if (billingProduct != null) {
            val title = resolveTitle(billingProduct)
            val description = resolveSubtitle(entity, billingProduct, dateFormat)
            val actionMenuAvailable = isActionAvailable(entity, billingProduct)
            // Null and empty order ids both count as unavailable.
            val orderIdAvailable = entity.orderId?.isNotEmpty() == true
            // The logged order id is shown only when no action menu is available and an id exists;
            // purchasedTime is read as epoch milliseconds.
            Debug.Log.d(
                "AppLog",
                "PurchasesScreen item entity=$entity; shown={" +
                        "title='$title', " +
                        "subtitle='$description', " +
                        "date='${dateFormat.format(Date(entity.purchasedTime))}', " +
                        "orderId='${if (!actionMenuAvailable && orderIdAvailable) entity.orderId else ""}', " +
                        "productType=${billingProduct.productType}, " +
                        "status=${entity.status}" + "}",
            )
            PurchaseListItem(
                item = entity,
                product = billingProduct,
                title = title,
                description = description,
                dateFormat = dateFormat,
                isClickEnabled = isItemClickEnabled(entity),
                onClick = { onItemClick(entity) },
            )
        } else {
            Debug.Log.d("AppLog", "PurchasesScreen item entity=$entity; skipped because product is null")
        }
    }
}
