package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dormezo.billing.data.api.ServerPurchaseResponse
import com.dormezo.billing.data.product.Product

/**
 * A purchase the backend confirmed, as stored on the device. The product is kept by its server
 * value.
 */
@Entity(tableName = "validated_purchases")
data class ValidatedPurchase(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val databaseId: Long = 0,
    @ColumnInfo(name = "product_id") val productId: String,
    @ColumnInfo(name = "error_code") val errorCode: Int,
    @ColumnInfo(name = "expiration_date") val expirationDate: Long,
    @ColumnInfo(name = "purchase_date") val purchaseDate: Long,
    @ColumnInfo(name = "platform_type") val platformType: Int,
    @ColumnInfo(name = "data_context") val context: String?,
    @ColumnInfo(name = "title") val title: String?,
    @ColumnInfo(name = "order_id") val orderId: String?,
    @ColumnInfo(name = "is_canceled") val isCanceled: Boolean,
    @ColumnInfo(name = "revenue") val revenue: Float?,
    @ColumnInfo(name = "payment_state") val paymentState: String?,
    @ColumnInfo(name = "base_plan_id") val basePlanId: String?,
    @ColumnInfo(name = "offer_id") val offerId: String?,
    @ColumnInfo(name = "product") val product: String?,
    @ColumnInfo(name = "billing_period") val billingPeriod: String?,
    @ColumnInfo(name = "is_trial", defaultValue = "0") val isTrial: Boolean
) {
    fun toServerPurchaseResponse(): ServerPurchaseResponse = ServerPurchaseResponse(
        productId = productId,
        errorCode = errorCode,
        expirationDate = expirationDate,
        purchaseDate = purchaseDate,
        platformType = platformType,
        dataContext = context,
        title = title,
        orderId = orderId,
        isCanceled = isCanceled,
        revenue = revenue,
        paymentState = paymentState,
        product = Product.fromServerValue(product),
        billingPeriod = billingPeriod,
        isTrial = isTrial
    )

    companion object {
        fun fromResponse(response: ServerPurchaseResponse): ValidatedPurchase = ValidatedPurchase(
            productId = response.productId,
            errorCode = response.errorCode,
            expirationDate = response.expirationDate,
            purchaseDate = response.purchaseDate,
            platformType = response.platformType,
            context = response.dataContext,
            title = response.title,
            orderId = response.orderId,
            isCanceled = response.isCanceled,
            revenue = response.revenue,
            paymentState = response.paymentState,
            basePlanId = null,
            offerId = null,
            product = response.product?.serverValue,
            billingPeriod = response.billingPeriod,
            isTrial = response.isTrial
        )
    }
}
