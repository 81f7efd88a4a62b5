/*
 * Binds one ValidatedPurchase to a fixed 17-column INSERT into validated_purchases for Room's
 * EntityInsertAdapter, which prepares createQuery and calls bind once per entity. Parameter
 * indexes 1 to 17 must follow the column order of the query.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
internal class ValidatedPurchaseInsertAdapter : EntityInsertAdapter<ValidatedPurchase>() {
  /**
   * Same conflict rule and id handling as the not-validated insert: a conflicting row aborts with
   * an error, and databaseId 0 is bound as NULL.
   */
  protected override fun createQuery(): String = "INSERT OR ABORT INTO `validated_purchases` (`_id`,`product_id`,`error_code`,`expiration_date`,`purchase_date`,`platform_type`,`data_context`,`title`,`order_id`,`is_canceled`,`revenue`,`payment_state`,`base_plan_id`,`offer_id`,`product`,`billing_period`,`is_trial`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ValidatedPurchase) {
    statement.bindLong(1, entity.databaseId)
    // productId is non-null here and bound directly, unlike the other text columns.
    statement.bindText(2, entity.productId)
    statement.bindLong(3, entity.errorCode.toLong())
    statement.bindLong(4, entity.expirationDate)
    statement.bindLong(5, entity.purchaseDate)
    statement.bindLong(6, entity.platformType.toLong())
    val _tmpContext: String? = entity.context
    if (_tmpContext == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpContext)
    }
    val _tmpTitle: String? = entity.title
    if (_tmpTitle == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpTitle)
    }
    val _tmpOrderId: String? = entity.orderId
    if (_tmpOrderId == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpOrderId)
    }
    // Booleans are stored as integers, true as 1 and false as 0; the DAO reads any nonzero value
    // back as true.
    val _tmp: Int = if (entity.isCanceled) 1 else 0
    statement.bindLong(10, _tmp.toLong())
    // revenue is nullable, so NULL is kept distinct from 0.0; a value such as 4.99f is widened to
    // double.
    val _tmpRevenue: Float? = entity.revenue
    if (_tmpRevenue == null) {
      statement.bindNull(11)
    } else {
      statement.bindDouble(11, _tmpRevenue.toDouble())
    }
    val _tmpPaymentState: String? = entity.paymentState
    if (_tmpPaymentState == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpPaymentState)
    }
    val _tmpBasePlanId: String? = entity.basePlanId
    if (_tmpBasePlanId == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpBasePlanId)
    }
    val _tmpOfferId: String? = entity.offerId
    if (_tmpOfferId == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpOfferId)
    }
    val _tmpProduct: String? = entity.product
    if (_tmpProduct == null) {
      statement.bindNull(15)
    } else {
      statement.bindText(15, _tmpProduct)
    }
    val _tmpBillingPeriod: String? = entity.billingPeriod
    if (_tmpBillingPeriod == null) {
      statement.bindNull(16)
    } else {
      statement.bindText(16, _tmpBillingPeriod)
    }
    // is_trial uses the same 1/0 encoding as is_canceled.
    val _tmp_1: Int = if (entity.isTrial) 1 else 0
    statement.bindLong(17, _tmp_1.toLong())
  }
}
