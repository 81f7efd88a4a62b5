/*
 * Room DAO implementation for spam_number that holds the database and two statement adapters. The
 * insert adapter uses INSERT OR REPLACE, so a conflicting row is replaced instead of failing. The
 * delete adapter removes rows by phone_number. Both adapters bind the entity's phoneNumber as
 * their single parameter, at index 1.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class SpamNumberDaoImpl(
  __db: RoomDatabase,
) : PlaceholderDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSpamNumber: EntityInsertAdapter<SpamNumber>

  private val __deleteAdapterOfSpamNumber: EntityDeleteOrUpdateAdapter<SpamNumber>

  init {
    this.__db = __db
    this.__insertAdapterOfSpamNumber = object : EntityInsertAdapter<SpamNumber>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `spam_number` (`phone_number`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: SpamNumber) {
        statement.bindText(1, entity.phoneNumber)
      }
    }
    this.__deleteAdapterOfSpamNumber = object : EntityDeleteOrUpdateAdapter<SpamNumber>() {
      protected override fun createQuery(): String = "DELETE FROM `spam_number` WHERE `phone_number` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SpamNumber) {
        statement.bindText(1, entity.phoneNumber)
      }
    }
  }

  public companion object {
    /**
     * This DAO needs no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
