/*
 * Implements the purchase DAO on Room's SQLite connection API over two tables,
 * not_validated_purchases and validated_purchases. Each public method wraps its work in
 * performBlocking. Reads use a read-only connection outside a transaction, while deletes, inserts
 * and delegating methods open a write transaction. Inserts go through the two entity insert
 * adapters created once in init and reused on every call, and reads rebuild entities column by
 * column from SELECT * results. Methods that delegate to super run the inherited logic inside one
 * such transaction, so any table changes it makes commit or roll back together.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import kotlin.reflect.KClass

@Suppress("ACTUAL_WITHOUT_EXPECT", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION",
    "UNREACHABLE_CODE", "WRONG_NULLABILITY_FOR_JAVA_OVERRIDE", "WRONG_NULLABILITY_FOR_JAVA_OVERRIDE",
    "UNUSED_ANONYMOUS_PARAMETER"
)
/**
 * The RoomDatabase passed in here is the only connection source; every method goes through it via
 * performBlocking.
 */
class PurchaseDaoImpl(
  __db: RoomDatabase,
) : PurchaseDao() {
  private val __db: RoomDatabase

  /**
   * Created once and reused by insertNotValidated; it issues INSERT OR ABORT, so a conflicting row
   * raises an error rather than updating the existing one.
   */
  private val __notValidatedPurchase_upsertAdapterOfNotValidatedPurchase: NotValidatedPurchaseInsertAdapter
  /**
   * Validated-table counterpart, used by insertValidated with the same INSERT OR ABORT behavior.
   */
  private val __validatedPurchase_upsertAdapterOfValidatedPurchase: ValidatedPurchaseInsertAdapter

  init {
    this.__db = __db

    this.__notValidatedPurchase_upsertAdapterOfNotValidatedPurchase =
      NotValidatedPurchaseInsertAdapter()
    this.__validatedPurchase_upsertAdapterOfValidatedPurchase = ValidatedPurchaseInsertAdapter()
  }

  /**
   * Clears every row of not_validated_purchases in one write transaction and reports no count;
   * deleteNotValidatedByProduct is the variant that returns how many rows were removed.
   */
  public override fun deleteNotValidated() {
    // The flags here are read-only false and in-transaction true, giving a write connection inside
    // a transaction.
    performBlocking(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM not_validated_purchases"
      // use closes the prepared statement even if step throws; for a DELETE, step returns false
      // and that result is ignored.
      _connection.prepare(_sql).use { _stmt ->
          _stmt.step()
      }
    }
  }

  /**
   * Same as deleteNotValidated, but for validated_purchases.
   */
  public override fun deleteValidated() {
    performBlocking(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM validated_purchases"
      _connection.prepare(_sql).use { _stmt ->
          _stmt.step()
      }
    }
  }

  /**
   * Deletes the rows for one product and context and returns how many were removed, e.g. 0 when
   * nothing matched.
   */
  public override fun deleteNotValidatedByProduct(productId: String, dataContext: String?): Int {
    return performBlocking(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM not_validated_purchases WHERE product_id = ? AND data_context IS ?"
      _connection.prepare(_sql).use { _stmt ->
          _stmt.bindText(1, productId)
          // The query uses IS rather than =, so a null dataContext binds NULL and matches rows
          // whose data_context is NULL; with = it would match nothing. E.g. ("pro", null) deletes
          // rows with product_id 'pro' and no context.
          if (dataContext == null) {
            _stmt.bindNull(2)
          } else {
            _stmt.bindText(2, dataContext)
          }
          _stmt.step()
          // getTotalChangedRows reads the number of rows changed by the DELETE just stepped on
          // this connection, and that count becomes the method's return value.
          getTotalChangedRows(_connection)
      }
    }
  }

  /**
   * Same matching and count as deleteNotValidatedByProduct, applied to validated_purchases.
   */
  public override fun deleteValidatedByProduct(productId: String, dataContext: String?): Int {
    return performBlocking(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM validated_purchases WHERE product_id = ? AND data_context IS ?"
      _connection.prepare(_sql).use { _stmt ->
          _stmt.bindText(1, productId)
          if (dataContext == null) {
            _stmt.bindNull(2)
          } else {
            _stmt.bindText(2, dataContext)
          }
          _stmt.step()
          getTotalChangedRows(_connection)
      }
    }
  }

  /**
   * Reads the whole not-validated table; an empty table gives an empty list.
   */
  public override fun getNotValidatedPurchases(): List<NotValidatedPurchase> {
    // The flags here are read-only true and in-transaction false, so the read gets its own
    // connection with no transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM not_validated_purchases"
      _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
          val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
          val _columnIndexOfPlatformType: Int = getColumnIndexOrThrow(_stmt, "platform_type")
          val _columnIndexOfContext: Int = getColumnIndexOrThrow(_stmt, "data_context")
          val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
          val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
          val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
          val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "package_name")
          val _columnIndexOfDeveloperPayload: Int = getColumnIndexOrThrow(_stmt, "developer_payload")
          val _columnIndexOfPurchaseDataProductId: Int = getColumnIndexOrThrow(_stmt,
              "purchase_data_product_id")
          val _columnIndexOfPurchaseTime: Int = getColumnIndexOrThrow(_stmt, "purchase_time")
          val _columnIndexOfPurchaseState: Int = getColumnIndexOrThrow(_stmt, "purchase_state")
          val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchase_token")
          val _columnIndexOfBasePlanId: Int = getColumnIndexOrThrow(_stmt, "base_plan_id")
          val _columnIndexOfOfferId: Int = getColumnIndexOrThrow(_stmt, "offer_id")
          val _result: MutableList<NotValidatedPurchase> = mutableListOf()
          // step returns true once per row and false after the last, so the loop builds one entity
          // per row in the order the rows come back.
          while (_stmt.step()) {
            val _item: NotValidatedPurchase
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            // Nullable text columns are checked with isNull first, so a stored NULL stays null
            // instead of being read as text.
            val _tmpProductId: String?
            if (_stmt.isNull(_columnIndexOfProductId)) {
              _tmpProductId = null
            } else {
              _tmpProductId = _stmt.getText(_columnIndexOfProductId)
            }
            val _tmpPlatformType: Int
            // Integer columns come back as Long and are narrowed to Int; values written from an
            // Int round-trip exactly.
            _tmpPlatformType = _stmt.getLong(_columnIndexOfPlatformType).toInt()
            val _tmpContext: String?
            if (_stmt.isNull(_columnIndexOfContext)) {
              _tmpContext = null
            } else {
              _tmpContext = _stmt.getText(_columnIndexOfContext)
            }
            val _tmpPrice: Float
            // Price is stored as a double and narrowed back to Float, matching how the insert
            // adapter widened it.
            _tmpPrice = _stmt.getDouble(_columnIndexOfPrice).toFloat()
            val _tmpCurrency: String?
            if (_stmt.isNull(_columnIndexOfCurrency)) {
              _tmpCurrency = null
            } else {
              _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
            }
            val _tmpOrderId: String?
            if (_stmt.isNull(_columnIndexOfOrderId)) {
              _tmpOrderId = null
            } else {
              _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
            }
            val _tmpPackageName: String?
            if (_stmt.isNull(_columnIndexOfPackageName)) {
              _tmpPackageName = null
            } else {
              _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
            }
            val _tmpDeveloperPayload: String?
            if (_stmt.isNull(_columnIndexOfDeveloperPayload)) {
              _tmpDeveloperPayload = null
            } else {
              _tmpDeveloperPayload = _stmt.getText(_columnIndexOfDeveloperPayload)
            }
            val _tmpPurchaseDataProductId: String?
            if (_stmt.isNull(_columnIndexOfPurchaseDataProductId)) {
              _tmpPurchaseDataProductId = null
            } else {
              _tmpPurchaseDataProductId = _stmt.getText(_columnIndexOfPurchaseDataProductId)
            }
            val _tmpPurchaseTime: Long
            _tmpPurchaseTime = _stmt.getLong(_columnIndexOfPurchaseTime)
            val _tmpPurchaseState: Int
            _tmpPurchaseState = _stmt.getLong(_columnIndexOfPurchaseState).toInt()
            val _tmpPurchaseToken: String?
            if (_stmt.isNull(_columnIndexOfPurchaseToken)) {
              _tmpPurchaseToken = null
            } else {
              _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
            }
            val _tmpBasePlanId: String?
            if (_stmt.isNull(_columnIndexOfBasePlanId)) {
              _tmpBasePlanId = null
            } else {
              _tmpBasePlanId = _stmt.getText(_columnIndexOfBasePlanId)
            }
            val _tmpOfferId: String?
            if (_stmt.isNull(_columnIndexOfOfferId)) {
              _tmpOfferId = null
            } else {
              _tmpOfferId = _stmt.getText(_columnIndexOfOfferId)
            }
            // Constructor arguments are positional, so this order must match
            // NotValidatedPurchase's parameter order.
            _item =
                NotValidatedPurchase(_tmpId,_tmpProductId,_tmpPlatformType,_tmpContext,_tmpPrice,_tmpCurrency,_tmpOrderId,_tmpPackageName,_tmpDeveloperPayload,_tmpPurchaseDataProductId,_tmpPurchaseTime,_tmpPurchaseState,_tmpPurchaseToken,_tmpBasePlanId,_tmpOfferId)
            _result.add(_item)
          }
          _result
      }
    }
  }

  /**
   * Runs the inherited snapshot logic inside a write transaction rather than a read-only one, so
   * all of its reads share one transaction.
   */
  public override fun getPurchaseSnapshot(): PurchasesSnapshot {
    return performBlocking(__db, false, true) { connection ->
      super@PurchaseDaoImpl.getPurchaseSnapshot()
    }
  }

  /**
   * Reads the whole validated table read-only and outside a transaction; an empty table gives an
   * empty list.
   */
  public override fun getValidatedPurchases(): List<ValidatedPurchase> {
    return performBlocking(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM validated_purchases"
      _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
          val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
          val _columnIndexOfErrorCode: Int = getColumnIndexOrThrow(_stmt, "error_code")
          val _columnIndexOfExpirationDate: Int = getColumnIndexOrThrow(_stmt, "expiration_date")
          val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchase_date")
          val _columnIndexOfPlatformType: Int = getColumnIndexOrThrow(_stmt, "platform_type")
          val _columnIndexOfContext: Int = getColumnIndexOrThrow(_stmt, "data_context")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
          val _columnIndexOfCanceled: Int = getColumnIndexOrThrow(_stmt, "is_canceled")
          val _columnIndexOfRevenue: Int = getColumnIndexOrThrow(_stmt, "revenue")
          val _columnIndexOfPaymentState: Int = getColumnIndexOrThrow(_stmt, "payment_state")
          val _columnIndexOfBasePlanId: Int = getColumnIndexOrThrow(_stmt, "base_plan_id")
          val _columnIndexOfOfferId: Int = getColumnIndexOrThrow(_stmt, "offer_id")
          val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
          val _columnIndexOfBillingPeriod: Int = getColumnIndexOrThrow(_stmt, "billing_period")
          val _columnIndexOfIsTrial: Int = getColumnIndexOrThrow(_stmt, "is_trial")
          val _result: MutableList<ValidatedPurchase> = mutableListOf()
          while (_stmt.step()) {
            val _item: ValidatedPurchase
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpProductId: String
            // product_id is read without an isNull check, since the insert adapter always binds it
            // as non-null text.
            _tmpProductId = _stmt.getText(_columnIndexOfProductId)
            val _tmpErrorCode: Int
            _tmpErrorCode = _stmt.getLong(_columnIndexOfErrorCode).toInt()
            val _tmpExpirationDate: Long
            _tmpExpirationDate = _stmt.getLong(_columnIndexOfExpirationDate)
            val _tmpPurchaseDate: Long
            _tmpPurchaseDate = _stmt.getLong(_columnIndexOfPurchaseDate)
            val _tmpPlatformType: Int
            _tmpPlatformType = _stmt.getLong(_columnIndexOfPlatformType).toInt()
            val _tmpContext: String?
            if (_stmt.isNull(_columnIndexOfContext)) {
              _tmpContext = null
            } else {
              _tmpContext = _stmt.getText(_columnIndexOfContext)
            }
            val _tmpTitle: String?
            if (_stmt.isNull(_columnIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            }
            val _tmpOrderId: String?
            if (_stmt.isNull(_columnIndexOfOrderId)) {
              _tmpOrderId = null
            } else {
              _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
            }
            val _tmpIsCanceled: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfCanceled).toInt()
            // Booleans are stored as integers; any nonzero value reads as true, e.g. 1 or 2 give
            // true and 0 gives false.
            _tmpIsCanceled = _tmp != 0
            // revenue keeps NULL as null rather than 0, so a missing amount stays distinct from a
            // zero one.
            val _tmpRevenue: Float?
            if (_stmt.isNull(_columnIndexOfRevenue)) {
              _tmpRevenue = null
            } else {
              _tmpRevenue = _stmt.getDouble(_columnIndexOfRevenue).toFloat()
            }
            val _tmpPaymentState: String?
            if (_stmt.isNull(_columnIndexOfPaymentState)) {
              _tmpPaymentState = null
            } else {
              _tmpPaymentState = _stmt.getText(_columnIndexOfPaymentState)
            }
            val _tmpBasePlanId: String?
            if (_stmt.isNull(_columnIndexOfBasePlanId)) {
              _tmpBasePlanId = null
            } else {
              _tmpBasePlanId = _stmt.getText(_columnIndexOfBasePlanId)
            }
            val _tmpOfferId: String?
            if (_stmt.isNull(_columnIndexOfOfferId)) {
              _tmpOfferId = null
            } else {
              _tmpOfferId = _stmt.getText(_columnIndexOfOfferId)
            }
            val _tmpProduct: String?
            if (_stmt.isNull(_columnIndexOfProduct)) {
              _tmpProduct = null
            } else {
              _tmpProduct = _stmt.getText(_columnIndexOfProduct)
            }
            val _tmpBillingPeriod: String?
            if (_stmt.isNull(_columnIndexOfBillingPeriod)) {
              _tmpBillingPeriod = null
            } else {
              _tmpBillingPeriod = _stmt.getText(_columnIndexOfBillingPeriod)
            }
            val _tmpIsTrial: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfIsTrial).toInt()
            _tmpIsTrial = _tmp_1 != 0
            // Arguments are positional here too; their order must line up with ValidatedPurchase's
            // constructor.
            _item =
                ValidatedPurchase(_tmpId,_tmpProductId,_tmpErrorCode,_tmpExpirationDate,_tmpPurchaseDate,_tmpPlatformType,_tmpContext,_tmpTitle,_tmpOrderId,_tmpIsCanceled,_tmpRevenue,_tmpPaymentState,_tmpBasePlanId,_tmpOfferId,_tmpProduct,_tmpBillingPeriod,_tmpIsTrial)
            _result.add(_item)
          }
          _result
      }
    }
  }

  /**
   * Inserts all items in one write transaction through the reused adapter; if any row aborts, the
   * transaction rolls back and none of the batch is kept.
   */
  public override fun insertNotValidated(items: Collection<NotValidatedPurchase>) {
    performBlocking(__db, false, true) { __connection ->
        this@PurchaseDaoImpl.__notValidatedPurchase_upsertAdapterOfNotValidatedPurchase.insert(__connection,
            items)
    }
  }

  /**
   * Runs the inherited save logic in one write transaction, so its steps commit or roll back as a
   * unit.
   */
  public override fun saveNewNotValidated(purchases: Collection<NotValidatedPurchase>) {
    return performBlocking(__db, false, true) { connection ->
      super@PurchaseDaoImpl.saveNewNotValidated(purchases)
    }
  }

  /**
   * Validated counterpart of insertNotValidated, with the same all-or-nothing batch.
   */
  public override fun insertValidated(items: Collection<ValidatedPurchase>) {
    performBlocking(__db, false, true) { __connection ->
        this@PurchaseDaoImpl.__validatedPurchase_upsertAdapterOfValidatedPurchase.insert(__connection,
            items)
    }
  }

  /**
   * Both collections may be null; the inherited logic decides what null means and runs inside one
   * write transaction.
   */
  public override fun saveAllPurchases(notValidatedItems: Collection<NotValidatedPurchase>?, validatedItems: Collection<ValidatedPurchase>?): Unit = performBlocking(__db, false, true) { connection ->
      super@PurchaseDaoImpl.saveAllPurchases(notValidatedItems, validatedItems)
  }

  /**
   * Inherited replace logic wrapped in one write transaction, so a failure midway leaves the
   * previous rows intact.
   */
  public override fun replaceValidated(items: Collection<ValidatedPurchase>): Unit = performBlocking(__db, false, true) { connection ->
      super@PurchaseDaoImpl.replaceValidated(items)
  }

  /**
   * Single-item replace, also inherited and run as one write transaction.
   */
  public override fun replaceValidatedItem(dto: ValidatedPurchase): Unit = performBlocking(__db, false, true) { connection ->
      super@PurchaseDaoImpl.replaceValidatedItem(dto)
  }

  public companion object {
    /**
     * Empty because every mapped field is a number, boolean or string converted inline, so no type
     * converters are registered.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
