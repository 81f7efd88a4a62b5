/*
 * Binds one NotValidatedPurchase to a fixed 15-column INSERT into not_validated_purchases, filling
 * parameters 1 to 15 in the same order as the column list. Room's EntityInsertAdapter prepares
 * createQuery and calls bind once for each entity passed to insert. The parameter indexes here
 * must therefore stay aligned with the column order in the query.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
internal class NotValidatedPurchaseInsertAdapter : EntityInsertAdapter<NotValidatedPurchase>() {
  /**
   * With INSERT OR ABORT, a constraint violation fails the statement with an error instead of
   * replacing the row. nullif(?, 0) turns a databaseId of 0 into NULL, e.g. id 0 binds NULL while
   * id 12 binds 12.
   */
  protected override fun createQuery(): String = "INSERT OR ABORT INTO `not_validated_purchases` (`_id`,`product_id`,`platform_type`,`data_context`,`price`,`currency`,`order_id`,`package_name`,`developer_payload`,`purchase_data_product_id`,`purchase_time`,`purchase_state`,`purchase_token`,`base_plan_id`,`offer_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: NotValidatedPurchase) {
    statement.bindLong(1, entity.databaseId)
    val _tmpProductId: String? = entity.productId
    // Each nullable string gets an explicit bindNull, because bindText takes a non-null String.
    if (_tmpProductId == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpProductId)
    }
    statement.bindLong(3, entity.platformType.toLong())
    val _tmpContext: String? = entity.context
    if (_tmpContext == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpContext)
    }
    // Price is widened to double for storage; e.g. 0.99f is stored as about 0.9900000095 and reads
    // back as 0.99f.
    statement.bindDouble(5, entity.price.toDouble())
    val _tmpCurrency: String? = entity.currency
    if (_tmpCurrency == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpCurrency)
    }
    val _tmpOrderId: String? = entity.orderId
    if (_tmpOrderId == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpOrderId)
    }
    val _tmpPackageName: String? = entity.packageName
    if (_tmpPackageName == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpPackageName)
    }
    val _tmpDeveloperPayload: String? = entity.developerPayload
    if (_tmpDeveloperPayload == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpDeveloperPayload)
    }
    val _tmpPurchaseDataProductId: String? = entity.purchaseDataProductId
    if (_tmpPurchaseDataProductId == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpPurchaseDataProductId)
    }
    statement.bindLong(11, entity.purchaseTime)
    statement.bindLong(12, entity.purchaseState.toLong())
    val _tmpPurchaseToken: String? = entity.purchaseToken
    if (_tmpPurchaseToken == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpPurchaseToken)
    }
    val _tmpBasePlanId: String? = entity.basePlanId
    if (_tmpBasePlanId == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpBasePlanId)
    }
    val _tmpOfferId: String? = entity.offerId
    if (_tmpOfferId == null) {
      statement.bindNull(15)
    } else {
      statement.bindText(15, _tmpOfferId)
    }
  }
}
