/*
 * Room implementation of TopSpammersDao over the top_spammers table. Each public method wraps its
 * work in performBlocking: reads run read-only without a transaction, and writes run writable
 * inside a transaction. Inside that call a private helper does the statement work on the
 * connection it receives. Inserts and full-row updates go through the two entity adapters built
 * once in init. Chunked delete and merge run the superclass logic inside that transaction. Every
 * query maps rows to TopSpammerEntity in the same way.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TopSpammersDaoImpl(__db: RoomDatabase) : TopSpammersDao() {
  private val __db: RoomDatabase

  /**
   * Stateless adapter, created once and reused for insert and insertAll.
   */
  private val __insertAdapterOfTopSpammerEntity: EntityInsertAdapter<TopSpammerEntity>

  /**
   * Despite its name, this holds the UPDATE adapter; update uses it to rewrite a whole row by _id.
   */
  private val __deleteAdapterOfTopSpammerEntity: EntityDeleteOrUpdateAdapter<TopSpammerEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfTopSpammerEntity = TopSpammerInsertAdapter()
    this.__deleteAdapterOfTopSpammerEntity = TopSpammerDeleteOrUpdateAdapter()
  }

  /**
   * Read-only, no transaction. It returns every row, and an empty list when the table is empty.
   */
  public override fun getAll(): List<TopSpammerEntity> = performBlocking(__db, true, false,
      object : Function1<SQLiteConnection, List<TopSpammerEntity>> {
    override fun invoke(_connection: SQLiteConnection): List<TopSpammerEntity> {
      val _sql: String = "SELECT * FROM top_spammers"
      return queryAllFromSql(_sql, _connection)
    }
  })

  /**
   * The LiveData reruns the query whenever Room's invalidation tracker reports a change to
   * top_spammers, so observers get a fresh list after each write to that table.
   */
  public override fun getAllLive(): LiveData<List<TopSpammerEntity>> {
    val _tables: Array<String> = arrayOf("top_spammers")
    val _liveData: LiveData<List<TopSpammerEntity>> =
        __db.invalidationTracker.createLiveData(_tables, false, object :
        Function1<SQLiteConnection, List<TopSpammerEntity>> {
      override fun invoke(_connection: SQLiteConnection): List<TopSpammerEntity> {
        val _sql: String = "SELECT * FROM top_spammers"
        return queryListFromSql(_sql, _connection)
      }
    })
    return _liveData
  }

  /**
   * Matches phone_number exactly as stored. It returns null when no row matches, and only the
   * first row when several do.
   */
  public override fun getByPhoneNumber(phoneNumber: String): TopSpammerEntity? {
    val _sql: String = "SELECT * FROM top_spammers WHERE phone_number= ?"
    return performBlocking(__db, true, false, object : Function1<SQLiteConnection, TopSpammerEntity?> {
      override fun invoke(_connection: SQLiteConnection): TopSpammerEntity? =
          queryByPhoneNumber(_sql, phoneNumber, _connection)
    })
  }

  /**
   * Runs the superclass implementation inside one write transaction, so its chunked deletes commit
   * or roll back together.
   */
  public override fun deleteByPhoneNumbersChunked(phoneNumbersToRemove: Set<String>): Unit =
      performBlocking(__db, false, true, object : Function1<SQLiteConnection, Unit> {
    override fun invoke(_connection: SQLiteConnection) {
      deleteByPhoneNumbersTx(phoneNumbersToRemove, _connection)
    }
  })

  /**
   * Builds one IN list with a placeholder per element. For example, 3 numbers give "DELETE FROM
   * top_spammers WHERE phone_number IN (?,?,?)". The placeholder count comes from size here, so
   * the collection must not change before deleteInPhoneNumbers binds it.
   */
  public override fun deleteByPhoneNumbers(phoneNumbersToRemove: Collection<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM top_spammers WHERE phone_number IN (")
    val _inputSize: Int = phoneNumbersToRemove.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, false, true, object : Function1<SQLiteConnection, Int> {
      override fun invoke(_connection: SQLiteConnection): Int =
          deleteInPhoneNumbers(_sql, phoneNumbersToRemove, _connection)
    })
  }

  /**
   * Returns the row id from insertAndReturnId. Because of INSERT OR REPLACE, a clashing row is
   * replaced rather than kept.
   */
  public override fun insert(item: TopSpammerEntity): Long = performBlocking(__db, false, true,
      object : Function1<SQLiteConnection, Long> {
    override fun invoke(_connection: SQLiteConnection): Long = insertSpammer(item, _connection)
  })

  /**
   * Returns how many rows the adapter changed; 0 means no row had the entity's rowId.
   */
  public override fun update(item: TopSpammerEntity): Int = performBlocking(__db, false, true,
      object : Function1<SQLiteConnection, Int> {
    override fun invoke(_connection: SQLiteConnection): Int = updateSpammer(item, _connection)
  })

  /**
   * All items are inserted inside one transaction, so a failure partway rolls back the whole
   * batch.
   */
  public override fun insertAll(items: Collection<TopSpammerEntity>): Unit =
      performBlocking(__db, false, true, object : Function1<SQLiteConnection, Unit> {
    override fun invoke(_connection: SQLiteConnection) {
      insertAllTx(items, _connection)
    }
  })

  /**
   * Sets is_blocked to 1 or 0 for a single _id. It returns the changed-row count, which is 0 when
   * the id is absent.
   */
  public override fun updateBlockedById(topSpammersDTOId: Long, block: Boolean): Int {
    val _sql: String = "UPDATE top_spammers SET is_blocked = ? WHERE _id = ?"
    return performBlocking(__db, false, true, object : Function1<SQLiteConnection, Int> {
      override fun invoke(_connection: SQLiteConnection): Int = updateBlocked(_sql, block,
          topSpammersDTOId, _connection)
    })
  }

  /**
   * Like the chunked delete, this delegates to the superclass merge while Room holds a write
   * transaction open.
   */
  public override fun mergeTopSpammers(topSpammers: List<TopSpammerEntity>): Unit =
      performBlocking(__db, false, true, object : Function1<SQLiteConnection, Unit> {
    override fun invoke(_connection: SQLiteConnection) {
      updateAllTx(topSpammers, _connection)
    }
  })

  private fun insertSpammer(item: TopSpammerEntity, _connection: SQLiteConnection): Long =
      __insertAdapterOfTopSpammerEntity.insertAndReturnId(_connection, item)

  private fun insertAllTx(items: Collection<TopSpammerEntity>, _connection: SQLiteConnection): Unit =
      __insertAdapterOfTopSpammerEntity.insert(_connection, items)

  /**
   * The connection is unused here; the superclass call runs on the transaction that
   * performBlocking already opened.
   */
  private fun deleteByPhoneNumbersTx(phoneNumbersToRemove: Set<String>,
      _connection: SQLiteConnection): Unit = super@TopSpammersDaoImpl.deleteByPhoneNumbersChunked(phoneNumbersToRemove)

  private fun updateSpammer(item: TopSpammerEntity, _connection: SQLiteConnection): Int =
      __deleteAdapterOfTopSpammerEntity.handle(_connection, item)

  private fun updateAllTx(topSpammers: List<TopSpammerEntity>, _connection: SQLiteConnection): Unit =
      super@TopSpammersDaoImpl.mergeTopSpammers(topSpammers)

  /**
   * Column positions are looked up by name once, before stepping, and getColumnIndexOrThrow throws
   * if a column is missing. The finally block closes the statement even when mapping throws.
   */
  private fun queryListFromSql(sql: String, _connection: SQLiteConnection):
      List<TopSpammerEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
      val _columnIndexOfReportedAsSpam: Int = getColumnIndexOrThrow(_stmt, "reported_as_spam")
      val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
      val _result: MutableList<TopSpammerEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TopSpammerEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpDisplayName: String?
        if (_stmt.isNull(_columnIndexOfDisplayName)) {
          _tmpDisplayName = null
        } else {
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
        }
        val _tmpPhoneNumber: String
        _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
        val _tmpReportedAsSpam: Int
        // reported_as_spam is read as a Long and narrowed with toInt.
        _tmpReportedAsSpam = _stmt.getLong(_columnIndexOfReportedAsSpam).toInt()
        val _tmpIsBlocked: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
        // Any nonzero stored value maps to true, so 1 and 2 both count as blocked.
        _tmpIsBlocked = _tmp != 0
        _item = TopSpammerEntity(_tmpId,_tmpDisplayName,_tmpPhoneNumber,_tmpReportedAsSpam,_tmpIsBlocked)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * The only bound argument is the phone number at index 1.
   */
  private fun queryByPhoneNumber(sql: String, phoneNumber: String, _connection: SQLiteConnection):
      TopSpammerEntity? {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, phoneNumber)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
      val _columnIndexOfReportedAsSpam: Int = getColumnIndexOrThrow(_stmt, "reported_as_spam")
      val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
      val _result: TopSpammerEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpDisplayName: String?
        if (_stmt.isNull(_columnIndexOfDisplayName)) {
          _tmpDisplayName = null
        } else {
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
        }
        val _tmpPhoneNumber: String
        _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
        val _tmpReportedAsSpam: Int
        _tmpReportedAsSpam = _stmt.getLong(_columnIndexOfReportedAsSpam).toInt()
        val _tmpIsBlocked: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
        _tmpIsBlocked = _tmp != 0
        _result = TopSpammerEntity(_tmpId,_tmpDisplayName,_tmpPhoneNumber,_tmpReportedAsSpam,_tmpIsBlocked)
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same mapping as queryListFromSql; getAll uses this copy and getAllLive uses the other.
   */
  private fun queryAllFromSql(sql: String, _connection: SQLiteConnection): List<TopSpammerEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
      val _columnIndexOfReportedAsSpam: Int = getColumnIndexOrThrow(_stmt, "reported_as_spam")
      val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
      val _result: MutableList<TopSpammerEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TopSpammerEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpDisplayName: String?
        if (_stmt.isNull(_columnIndexOfDisplayName)) {
          _tmpDisplayName = null
        } else {
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
        }
        val _tmpPhoneNumber: String
        _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
        val _tmpReportedAsSpam: Int
        _tmpReportedAsSpam = _stmt.getLong(_columnIndexOfReportedAsSpam).toInt()
        val _tmpIsBlocked: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
        _tmpIsBlocked = _tmp != 0
        _item = TopSpammerEntity(_tmpId,_tmpDisplayName,_tmpPhoneNumber,_tmpReportedAsSpam,_tmpIsBlocked)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Binds the flag at index 1 and the id at index 2, matching the order of the placeholders in the
   * SQL. A single step runs the UPDATE, and getTotalChangedRows then reads the connection's change
   * count.
   */
  private fun updateBlocked(sql: String, block: Boolean, topSpammersDTOId: Long,
      _connection: SQLiteConnection): Int {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (block) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, topSpammersDTOId)
      _stmt.step()
      return getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  private fun deleteInPhoneNumbers(sql: String, phoneNumbersToRemove: Collection<String>,
      _connection: SQLiteConnection): Int {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      var _argIndex: Int = 1
      // Placeholders are numbered from 1 in the collection's iteration order, and each element
      // fills the next one.
      for (_item: String in phoneNumbersToRemove) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
      return getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns an empty list of classes.
   */
  public companion object {
    public fun getStabilityTypes(): List<KClass<out Any>> = listOf<KClass<out Any>>()
  }
}
