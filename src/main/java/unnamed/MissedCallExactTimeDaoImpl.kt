/*
 * Room storage of missed-call reminder times in the missed_call_exact_time table. Every method
 * runs its SQL through performBlocking: the one read is read-only with no transaction, and inserts
 * and deletes run as writes inside a transaction. deleteExpiredReminders wraps the base class
 * logic in one transaction so its steps commit together.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class MissedCallExactTimeDaoImpl(
  private val __db: RoomDatabase,
) : MissedCallReminderDao() {
  private val __insertAdapter: EntityInsertAdapter<MissedCallExactTime>
  init {
    this.__insertAdapter = MissedCallExactTimeInsertAdapter()
  }

  /**
   * Returns the row id of the inserted or replaced row.
   */
  public override fun insertReminder(item: MissedCallExactTime): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapter.insertAndReturnId(_connection, item)
    _result
  }

  public override fun getNextReminder(): MissedCallExactTime? {
    // Ascending order with LIMIT 1 gives the earliest reminder, e.g. stored timestamps 500 and 200
    // yield the 200 row.
    val _sql: String = "SELECT * FROM missed_call_exact_time  ORDER BY timestamp ASC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MissedCallExactTime?
        if (_stmt.step()) {
          _result = MissedCallExactTime(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfTimestamp))
        } else {
          // An empty table gives null rather than an error.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteAll() {
    val _sql: String = "DELETE FROM missed_call_exact_time"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteBefore(timestampInMs: Long): Int {
    // The comparison is inclusive, so a reminder at exactly timestampInMs is deleted too.
    val _sql: String = "DELETE FROM missed_call_exact_time WHERE timestamp<=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, timestampInMs)
        _stmt.step()
        // The block's result is the number of rows this DELETE removed, read from the connection
        // right after the step.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs the base implementation inside a write transaction.
  public override fun deleteExpiredReminders(timestampInMs: Long): MissedCallReminderDao.DeleteResult = performBlocking(__db, false, true) { _ ->
    super.deleteExpiredReminders(timestampInMs)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
