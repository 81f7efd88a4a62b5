/*
 * Stores caller records in the competitor_caller_data table and moves them through a send queue.
 * insert adds a row. getUnsent reads rows whose sent_at is still null, oldest first. markAsSent
 * stamps a batch of ids with one time, and deleteSentBefore purges stamped rows older than a
 * cutoff. Every method runs its SQL through Room's performSuspending on the injected database: the
 * three writes run in a transaction and the read is marked read-only. Each prepared statement is
 * closed in a finally block whether or not stepping it throws.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class CompetitorCallerDaoImpl(database: RoomDatabase) : CompetitorCallerDao {
  private val __db: RoomDatabase
  /**
   * Built once in init and reused for every insert; it owns the INSERT text and the column
   * binding.
   */
  private val insertAdapter: EntityInsertAdapter<CompetitorCallerDataDTO>
  init {
    this.__db = database
    this.insertAdapter = CompetitorCallerInsertAdapter()
  }

  /**
   * Writes in a transaction and returns the id the adapter reports; because the adapter's SQL uses
   * INSERT OR IGNORE, a row that breaks a constraint is skipped instead of throwing.
   */
  public override suspend fun insert(item: CompetitorCallerDataDTO): Long = performSuspending(__db, false, true) { _connection ->
    insertAdapter.insertAndReturnId(_connection, item)
  }

  public override suspend fun getUnsent(): List<CompetitorCallerDataDTO> {
    // Unsent means sent_at is null; ordering by created_at ascending hands back the oldest records
    // first.
    val _sql: String = "SELECT * FROM competitor_caller_data WHERE sent_at IS NULL ORDER BY created_at ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once per query, so the column order of SELECT * does not
        // matter, and a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfCallerName: Int = getColumnIndexOrThrow(_stmt, "caller_name")
        val _columnIndexOfIsSpam: Int = getColumnIndexOrThrow(_stmt, "is_spam")
        val _columnIndexOfIsFraud: Int = getColumnIndexOrThrow(_stmt, "is_fraud")
        val _columnIndexOfIsBusiness: Int = getColumnIndexOrThrow(_stmt, "is_business")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfCompositeKey: Int = getColumnIndexOrThrow(_stmt, "composite_key")
        val _columnIndexOfSentAt: Int = getColumnIndexOrThrow(_stmt, "sent_at")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _result: MutableList<CompetitorCallerDataDTO> = mutableListOf()
        while (_stmt.step()) {
          val _item: CompetitorCallerDataDTO
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpCallerName: String?
          if (_stmt.isNull(_columnIndexOfCallerName)) {
            _tmpCallerName = null
          } else {
            _tmpCallerName = _stmt.getText(_columnIndexOfCallerName)
          }
          val _tmpIsSpam: Boolean
          val _tmp: Int
          // Flags are stored as integers and any non-zero value reads as true, so 1 or 2 both give
          // true and only 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsSpam).toInt()
          _tmpIsSpam = _tmp != 0
          val _tmpIsFraud: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_1 != 0
          val _tmpIsBusiness: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_2 != 0
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpCompositeKey: String
          _tmpCompositeKey = _stmt.getText(_columnIndexOfCompositeKey)
          val _tmpSentAt: Long?
          if (_stmt.isNull(_columnIndexOfSentAt)) {
            _tmpSentAt = null
          } else {
            _tmpSentAt = _stmt.getLong(_columnIndexOfSentAt)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = CompetitorCallerDataDTO(_tmpId,_tmpPhone,_tmpCallerName,_tmpIsSpam,_tmpIsFraud,_tmpIsBusiness,_tmpSource,_tmpCompositeKey,_tmpSentAt,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun markAsSent(ids: List<Long>, sentAt: Long) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE competitor_caller_data SET sent_at = ? WHERE _id IN (")
    val _inputSize: Int = ids.size
    // appendPlaceholders writes one ? per id, so ids [4, 9] produce IN (?,?), and the statement
    // has three parameters counting sentAt.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Parameter 1 is reserved for sentAt, so the ids bind from index 2 on; for [4, 9], 4 goes
        // to 2 and 9 goes to 3.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sentAt)
        _argIndex = 2
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteSentBefore(expiryTimestamp: Long) {
    // Only stamped rows strictly older than the cutoff are removed: with expiryTimestamp 1000,
    // sent_at 999 is deleted, while sent_at 1000 and unsent rows stay.
    val _sql: String = "DELETE FROM competitor_caller_data WHERE sent_at IS NOT NULL AND sent_at < ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, expiryTimestamp)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, since no type converters are needed for this DAO's columns.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
