/*
 * Implements the pending_auto_reply DAO on Room's connection API. Each public method opens a
 * connection through performBlocking, choosing read-only or write-with-transaction flags, and
 * passes that connection to a private helper. The helper prepares, binds, steps and closes one
 * statement. Inserts go through a PendingAutoReplyInsertAdapter. takeByPhoneNumber wraps the base
 * class's own version in a write transaction, so whatever that version does commits or rolls back
 * as one unit.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.dormezo.db.pending_missed_call_auto_reply.PendingMissedCallAutoReplyDTO
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
public class PendingAutoReplyDaoImpl(
  private val database: RoomDatabase,
) : PendingMissedCallAutoReplyDao() {

  override fun insert(item: PendingMissedCallAutoReplyDTO): Long {
    // Runs in a write transaction and returns the row id that the adapter reports for the inserted
    // row.
    return performBlocking(database, isReadOnly = false, inTransaction = true) { _connection
        ->
      return@performBlocking insertAndGetId(item, _connection)
    }
  }

  public override fun deleteByPhoneNumber(phoneNumber: String): Int {
    // Returns how many rows the DELETE removed, which is 0 when no row has that phone number.
    return performBlocking(database, isReadOnly = false, inTransaction = true) { _connection
        ->
      return@performBlocking executeDeleteByPhone(
          "DELETE FROM pending_auto_reply WHERE phone_number=?",
          phoneNumber,
          _connection,
      )
    }
  }

  public override fun deleteAll(): Int {
    return performBlocking(database, isReadOnly = false, inTransaction = true) { _connection
        ->
      return@performBlocking executeDeleteAll("DELETE FROM pending_auto_reply", _connection)
    }
  }

  public override fun getByPhoneNumber(phoneNumber: String): List<PendingMissedCallAutoReplyDTO> {
    // Read-only and outside a transaction, since it only selects; yields an empty list when
    // nothing matches.
    return performBlocking(database, isReadOnly = true, inTransaction = false) { _connection
        ->
      return@performBlocking executeSelectByPhone(
          "SELECT * FROM pending_auto_reply WHERE phone_number=?",
          phoneNumber,
          _connection,
      )
    }
  }

  private fun insertAndGetId(item: PendingMissedCallAutoReplyDTO, connection: SQLiteConnection):
      Long = insertAdapter.insertAndReturnId(connection, item)

  // Runs the base implementation inside a write transaction
  public override fun takeByPhoneNumber(phoneNumber: String):
      List<PendingMissedCallAutoReplyDTO> {
    // The labeled super call reaches the base class's own takeByPhoneNumber; an unqualified call
    // would re-enter this override and recurse.
    return performBlocking(database, isReadOnly = false, inTransaction = true) { _connection
        ->
      return@performBlocking super@PendingAutoReplyDaoImpl.takeByPhoneNumber(phoneNumber)
    }
  }

  private fun executeSelectByPhone(
    sql: String,
    phoneNumber: String,
    connection: SQLiteConnection,
  ): List<PendingMissedCallAutoReplyDTO> {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
      _stmt.bindText(1, phoneNumber)
      // Column positions are resolved once by name before the loop, and a missing column throws
      // instead of reading the wrong field.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
      val _result: MutableList<PendingMissedCallAutoReplyDTO> = mutableListOf()
      while (_stmt.step()) {
        val _rowId: Long = _stmt.getLong(_columnIndexOfId)
        val _phoneNumber: String = _stmt.getText(_columnIndexOfPhoneNumber)
        _result.add(PendingMissedCallAutoReplyDTO(_rowId, _phoneNumber))
      }
      return _result
    } finally {
      // Closing in finally releases the statement even when binding, column lookup or reading
      // throws.
      _stmt.close()
    }
  }

  private fun executeDeleteByPhone(
    sql: String,
    phoneNumber: String,
    connection: SQLiteConnection,
  ): Int {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
      _stmt.bindText(1, phoneNumber)
      // One step executes the DELETE; getTotalChangedRows then reads the connection's change
      // count, so two matching rows give 2.
      _stmt.step()
      return getTotalChangedRows(connection)
    } finally {
      _stmt.close()
    }
  }

  private fun executeDeleteAll(sql: String, connection: SQLiteConnection): Int {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
      _stmt.step()
      return getTotalChangedRows(connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * A single adapter instance serves every insert made through this DAO.
   */
  private val insertAdapter: EntityInsertAdapter<PendingMissedCallAutoReplyDTO> =
      PendingAutoReplyInsertAdapter()

  public companion object {
    // Reports no dependency classes for this DAO.
    public fun getDependencies(): List<KClass<*>> = emptyList()
  }
}
