/*
 * Room data access for the free_gift_sent_sms table. insertAll writes a batch through
 * FreeGiftSentSmsInsertAdapter in a single write transaction and returns the generated row ids.
 * loadAll reads every row into FreeGiftSentSmsDTO objects. Both calls block the calling thread
 * through performBlocking.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.dormezo.db.free_gift_sent_sms.FreeGiftSentSmsDTO
import kotlin.reflect.KClass

@StabilityInferred(parameters = 0)
public class FreeGiftSentSmsDao(
  db: RoomDatabase,
) : FreeGiftSentSmsDao2() {
  private val __db: RoomDatabase

  private val __insertAdapterOfFreeGiftSentSmsDTO: EntityInsertAdapter<FreeGiftSentSmsDTO>
  init {
    this.__db = db
    this.__insertAdapterOfFreeGiftSentSmsDTO = FreeGiftSentSmsInsertAdapter()
  }

  /**
   * inTransaction = true puts the whole batch in one transaction, so if one insert throws, the
   * rows already written in that batch are rolled back.
   */
  public  override fun insertAll(items: Collection<FreeGiftSentSmsDTO>): Array<Long> = performBlocking(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
    val _result: Array<Long> = __insertAdapterOfFreeGiftSentSmsDTO.insertAndReturnIdsArrayBox(_connection, items) as Array<Long>
    _result
  }

  public  override fun loadAll(): List<FreeGiftSentSmsDTO> {
    val _sql: String = "SELECT * FROM free_gift_sent_sms"
    return performBlocking(db = __db, isReadOnly = true, inTransaction = false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the loop, and the call throws if the
        // result has no such column.
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _result: MutableList<FreeGiftSentSmsDTO> = mutableListOf()
        // step() moves to the next row and returns false after the last one, so an empty table
        // gives an empty list.
        while (_stmt.step()) {
          val _tmpRowId: Long
          _tmpRowId = _stmt.getLong(_columnIndexOfRowId)
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          _result.add(FreeGiftSentSmsDTO(_tmpRowId, _tmpPhoneNumber))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The DAO uses no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
