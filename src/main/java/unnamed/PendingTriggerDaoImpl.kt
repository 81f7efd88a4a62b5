/*
 * Gives Room-backed access to missed_call_pending_trigger rows, which link a pending batch tag id,
 * a phone number and a LocalDate. Dates cross the database boundary as text through one
 * RoomTypeConverters instance, used both by the insert adapter and by the queries, so stored and
 * compared dates share one format. Lookups run on a read-only connection. Inserts and deletes run
 * in a transaction. insertPendingTriggers runs the base class's logic so that all the calls it
 * makes commit or roll back together.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import java.time.LocalDate
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class PendingTriggerDaoImpl(
    private val __db: RoomDatabase
) : MissedCallPendingTriggerDao() {
  /**
   * A single converter instance serves every date conversion in this class, both writing and
   * reading.
   */
  private val __converters: RoomTypeConverters = RoomTypeConverters()

  private val __insertAdapterOfMissedCallPendingTrigger:
      EntityInsertAdapter<MissedCallPendingTrigger> = object :
      EntityInsertAdapter<MissedCallPendingTrigger>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `missed_call_pending_trigger` (`_id`,`pending_batch_tag_id`,`phone_number`,`date`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: MissedCallPendingTrigger) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.pendingBatchTagId)
      statement.bindText(3, entity.phoneNumber)
      // The date is stored as converter text, the same form that deleteOtherDates binds and
      // compares against.
      statement.bindText(4, __converters.dateToString(entity.date))
    }
  }

  public override fun getByBatchTagId(pendingBatchTagId: Long): List<MissedCallPendingTrigger> {
    val _sql: String = "SELECT * FROM missed_call_pending_trigger WHERE pending_batch_tag_id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The query has one placeholder, which takes the tag id at index 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, pendingBatchTagId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPendingBatchTagId: Int =
            getColumnIndexOrThrow(_stmt, "pending_batch_tag_id")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _result: MutableList<MissedCallPendingTrigger> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPendingBatchTagId: Long
          _tmpPendingBatchTagId = _stmt.getLong(_columnIndexOfPendingBatchTagId)
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpDate: LocalDate
          val _tmp: String? = _stmt.getText(_columnIndexOfDate)
          val _tmp_1: LocalDate? = __converters.stringToDate(_tmp)
          // If the converter yields null for a row's date text, the whole read fails with this
          // error; the row is not skipped.
          if (_tmp_1 == null) {
            error("Expected NON-NULL \'java.time.LocalDate\', but it was NULL.")
          } else {
            _tmpDate = _tmp_1
          }
          _result.add(MissedCallPendingTrigger(_tmpId, _tmpPendingBatchTagId, _tmpPhoneNumber,
              _tmpDate))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun insertAll(list: List<MissedCallPendingTrigger>) {
    // The whole list is inserted in one transaction, and no row ids are returned.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfMissedCallPendingTrigger.insert(_connection, list)
    }
  }

  public override fun deleteByBatchTagId(pendingBatchTagId: Long): Int {
    val _sql: String = "DELETE FROM missed_call_pending_trigger WHERE pending_batch_tag_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, pendingBatchTagId)
        _stmt.step()
        // Returns the number of rows removed for that tag; 0 when none matched.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteOtherDates(date: LocalDate) {
    // Deletes every row whose stored date text differs from the given date's converter text, so
    // only rows for that one day remain. In SQL a NULL date makes the comparison NULL, so such
    // rows are kept. The number of deleted rows is not returned.
    val _sql: String = "DELETE FROM missed_call_pending_trigger  WHERE ? != date"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: String = __converters.dateToString(date)
        _stmt.bindText(_argIndex, _tmp)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs the base implementation inside a transaction.
  public override fun insertPendingTriggers(regIds: HashSet<String>, date: LocalDate): Long =
      performBlocking(__db, false, true) { _ ->
        super.insertPendingTriggers(regIds, date)
      }

  public companion object {
    public val emptyTableList: List<KClass<*>>
      get() = emptyList()
  }
}
