package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dormezo.billing.data.Purchase
import com.dormezo.billing.data.PurchaseData

/**
 * A purchase stored on the device and not yet confirmed by the backend; the row flattens the
 * purchase and its store data.
 */
@Entity(tableName = "not_validated_purchases")
data class NotValidatedPurchase(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val databaseId: Long = 0,
    @ColumnInfo(name = "product_id") val productId: String?,
    @ColumnInfo(name = "platform_type") val platformType: Int,
    @ColumnInfo(name = "data_context") val context: String?,
    @ColumnInfo(name = "price") val price: Float,
    @ColumnInfo(name = "currency") val currency: String?,
    @ColumnInfo(name = "order_id") val orderId: String?,
    @ColumnInfo(name = "package_name") val packageName: String?,
    @ColumnInfo(name = "developer_payload") val developerPayload: String?,
    @ColumnInfo(name = "purchase_data_product_id") val purchaseDataProductId: String?,
    @ColumnInfo(name = "purchase_time") val purchaseTime: Long,
    @ColumnInfo(name = "purchase_state") val purchaseState: Int,
    @ColumnInfo(name = "purchase_token") val purchaseToken: String?,
    @ColumnInfo(name = "base_plan_id") val basePlanId: String?,
    @ColumnInfo(name = "offer_id") val offerId: String?
) {
    fun toPurchase(): Purchase = Purchase(
        productId = productId,
        purchaseData = PurchaseData(
            orderId = orderId,
            packageName = packageName,
            developerPayload = developerPayload,
            productId = purchaseDataProductId,
            purchaseTime = purchaseTime,
            purchaseState = purchaseState,
            purchaseToken = purchaseToken
        ),
        platformType = platformType,
        dataContext = context,
        price = price,
        currency = currency,
        basePlanId = basePlanId,
        offerId = offerId
    )

    companion object {
        fun fromPurchase(purchase: Purchase): NotValidatedPurchase {
            val data = purchase.purchaseData
            return NotValidatedPurchase(
                productId = purchase.productId,
                platformType = purchase.platformType,
                context = purchase.dataContext,
                price = purchase.price,
                currency = purchase.currency,
                orderId = data?.orderId,
                packageName = data?.packageName,
                developerPayload = data?.developerPayload,
                purchaseDataProductId = data?.productId,
                purchaseTime = data?.purchaseTime ?: 0L,
                purchaseState = data?.purchaseState ?: 0,
                purchaseToken = data?.purchaseToken,
                basePlanId = purchase.basePlanId,
                offerId = purchase.offerId
            )
        }
    }
}
