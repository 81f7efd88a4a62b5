/*
 * Room DAO over the validated_purchases and not_validated_purchases tables. The abstract members
 * are generated queries and inserts that use ABORT. The open @Transaction methods are built from
 * them: the snapshot reads both tables at once, saveNewNotValidated skips rows already stored, and
 * the replace methods delete before inserting.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlin.collections.isNullOrEmpty

@Dao
abstract class PurchaseDao {

    @WorkerThread
    @Transaction
    open fun getPurchaseSnapshot(): PurchasesSnapshot {
        return PurchasesSnapshot(
            validated = getValidatedPurchases(),
            notValidated = getNotValidatedPurchases()
        )
    }

    @WorkerThread
    @Transaction
    open fun saveNewNotValidated(purchases: Collection<NotValidatedPurchase>) {
        // Rows are compared by their productId and context pair. For example, if (p1, null) is
        // stored, then the input [(p1, null), (p2, "a")] inserts only (p2, "a"). Equal items
        // inside purchases are not filtered against each other.
        val existingKeys = getNotValidatedPurchases()
            .map { it.productId to it.context }
            .toHashSet()

        val toInsert = purchases.filterNot { (it.productId to it.context) in existingKeys }
        if (toInsert.isNotEmpty()) {
            insertNotValidated(toInsert)
        }
    }

    @WorkerThread
    @Transaction
    open fun saveAllPurchases(
        notValidatedItems: Collection<NotValidatedPurchase>?,
        validatedItems: Collection<ValidatedPurchase>?
    ) {
        // Null or empty input is skipped. Items are inserted without the duplicate filter, so
        // under ABORT a conflict throws.
        if (!notValidatedItems.isNullOrEmpty()) {
            insertNotValidated(notValidatedItems)
        }
        // A non-null empty collection still clears validated_purchases; null leaves that table
        // untouched.
        if (validatedItems != null) {
            replaceValidated(validatedItems)
        }
    }

    @WorkerThread
    @Transaction
    open fun replaceValidated(items: Collection<ValidatedPurchase>) {
        deleteValidated()
        if (items.isNotEmpty()) {
            insertValidated(items)
        }
    }

    @WorkerThread
    @Transaction
    open fun replaceValidatedItem(dto: ValidatedPurchase) {
        // The query compares data_context with IS, so a null context matches too, and the old row
        // is removed before the single insert.
        deleteValidatedByProduct(dto.productId, dto.context)
        insertValidated(listOf(dto))
    }

    @WorkerThread
    @Query("SELECT * FROM not_validated_purchases")
    abstract fun getNotValidatedPurchases(): List<NotValidatedPurchase>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    @WorkerThread
    abstract fun insertNotValidated(items: Collection<NotValidatedPurchase>)

    @WorkerThread
    @Query("SELECT * FROM validated_purchases")
    abstract fun getValidatedPurchases(): List<ValidatedPurchase>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    @WorkerThread
    abstract fun insertValidated(items: Collection<ValidatedPurchase>)

    @WorkerThread
    @Query("DELETE FROM validated_purchases")
    abstract fun deleteValidated()

    @WorkerThread
    @Query("DELETE FROM not_validated_purchases WHERE product_id = :productId AND data_context IS :dataContext")
    abstract fun deleteNotValidatedByProduct(productId: String, dataContext: String?): Int

    @WorkerThread
    @Query("DELETE FROM validated_purchases WHERE product_id = :productId AND data_context IS :dataContext")
    abstract fun deleteValidatedByProduct(productId: String, dataContext: String?): Int

    @WorkerThread
    @Query("DELETE FROM not_validated_purchases")
    abstract fun deleteNotValidated(): Unit
}
