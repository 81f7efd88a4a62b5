/*
 * Implements QuickMessageDao on Room for the quick_message_text table. The init block builds one
 * insert, one delete and two update adapters, each with its SQL and binding. Every blocking method
 * runs through performBlocking, with flags for read-only access and for running inside a
 * transaction. Read queries map each row into a QuickMessageTextDTO. The observe method returns
 * LiveData that the invalidation tracker re-queries whenever the table changes. Two methods wrap
 * the inherited QuickMessageDao logic in a write transaction.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.dormezo.db.quick_message_text.QuickMessageTextDTO
import kotlin.reflect.KClass

@StabilityInferred(parameters = 0)
@kotlin.Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class QuickMessageTextDaoImpl(
  database: RoomDatabase,
) : QuickMessageDao() {
  /**
   * This database serves every performBlocking call and supplies the invalidation tracker used by
   * observeMessagesByType.
   */
  private val _db: RoomDatabase

  /**
   * Because the SQL wraps the id in nullif(?, 0), a DTO with id 0 binds NULL and SQLite assigns a
   * new rowid. Any non-zero id is inserted as given, and a clash on it aborts the statement.
   */
  private val __insertAdapterOfQuickMessageTextDTO: EntityInsertAdapter<QuickMessageTextDTO>

  /**
   * This adapter matches rows by _id alone, so the other fields of the passed DTO are ignored.
   */
  private val __deleteAdapterOfQuickMessageTextDTO: EntityDeleteOrUpdateAdapter<QuickMessageTextDTO>

  /**
   * With OR ABORT, a constraint clash fails the statement with an exception. updateMessage uses
   * this adapter.
   */
  private val __updateAdapterOfQuickMessageTextDTO: EntityDeleteOrUpdateAdapter<QuickMessageTextDTO>

  /**
   * With OR IGNORE, a row that would break a constraint is skipped silently and adds 0 to the
   * changed-row count. updateMessages uses this adapter.
   */
  private val __updateAdapterOfQuickMessageTextDTO_1: EntityDeleteOrUpdateAdapter<QuickMessageTextDTO>

  init {
    this._db = database
    this.__insertAdapterOfQuickMessageTextDTO = object : EntityInsertAdapter<QuickMessageTextDTO>() {
      // The column list and the parameter indexes in bind must stay in the same order: 1 is _id
      // and 5 is presetName.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `quick_message_text` (`_id`,`type`,`order`,`message`,`presetName`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: QuickMessageTextDTO) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.type.toLong())
        statement.bindLong(3, entity.order.toLong())
        statement.bindText(4, entity.message)
        val _tmpPresetName: String? = entity.presetName
        // presetName is nullable, so a null value is bound as SQL NULL rather than as text.
        if (_tmpPresetName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPresetName)
        }
      }
    }
    this.__deleteAdapterOfQuickMessageTextDTO = object : EntityDeleteOrUpdateAdapter<QuickMessageTextDTO>() {
      protected override fun createQuery(): String = "DELETE FROM `quick_message_text` WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: QuickMessageTextDTO) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfQuickMessageTextDTO = object : EntityDeleteOrUpdateAdapter<QuickMessageTextDTO>() {
      // _id appears both in SET and in WHERE. Because bind gives both the same entity.id, this
      // update can never move a row to a new id.
      protected override fun createQuery(): String = "UPDATE OR ABORT `quick_message_text` SET `_id` = ?,`type` = ?,`order` = ?,`message` = ?,`presetName` = ? WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: QuickMessageTextDTO) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.type.toLong())
        statement.bindLong(3, entity.order.toLong())
        statement.bindText(4, entity.message)
        val _tmpPresetName: String? = entity.presetName
        if (_tmpPresetName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPresetName)
        }
        // Parameter 6 fills the WHERE clause, so only the row that already has this id changes.
        statement.bindLong(6, entity.id)
      }
    }
    this.__updateAdapterOfQuickMessageTextDTO_1 = object : EntityDeleteOrUpdateAdapter<QuickMessageTextDTO>() {
      protected override fun createQuery(): String = "UPDATE OR IGNORE `quick_message_text` SET `_id` = ?,`type` = ?,`order` = ?,`message` = ?,`presetName` = ? WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: QuickMessageTextDTO) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.type.toLong())
        statement.bindLong(3, entity.order.toLong())
        statement.bindText(4, entity.message)
        val _tmpPresetName: String? = entity.presetName
        if (_tmpPresetName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPresetName)
        }
        statement.bindLong(6, entity.id)
      }
    }
  }

  /**
   * Runs the inherited logic as a write transaction (read-only false, transaction true). All of
   * its database work then commits together, or rolls back if it throws.
   */
  public override fun insertMissingPresets(context: Context) {
    val _status: Unit = performBlocking(this._db, false, true, { _connection ->
      super@QuickMessageTextDaoImpl.insertMissingPresets(context)
    })
  }

  /**
   * Same transaction wrapping as insertMissingPresets. The DTO built by the inherited logic is
   * passed back to the caller.
   */
  public override fun insertCustomMessage(type: QuickMessageDao.MessageType2, message: String): QuickMessageTextDTO = performBlocking(this._db, false, true, { _connection ->
    super@QuickMessageTextDaoImpl.insertCustomMessage(type, message)
  })

  /**
   * Adds one placeholder per id to the SQL. For example, three ids give IN(?,?,?), and the ids are
   * then bound in the order the collection iterates.
   */
  public override fun deleteByIds(ids: Collection<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM quick_message_text WHERE _id IN(")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _status: Unit = performBlocking(this._db, false, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter indexes start at 1, not 0.
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // A single step runs the DELETE, because the statement returns no rows.
        _stmt.step()
      } finally {
        // The statement is closed in finally, so it is released even when binding or stepping
        // throws.
        _stmt.close()
      }
    })
  }

  /**
   * Runs read-only and outside a transaction. Columns are looked up by name, so the column order
   * of SELECT * does not matter, and a missing column throws.
   */
  public override fun loadMessagesByType(type: Int): List<QuickMessageTextDTO> {
    val _sql: String = "SELECT * FROM quick_message_text WHERE type=? ORDER BY `order` ASC"
    return performBlocking(this._db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfPresetName: Int = getColumnIndexOrThrow(_stmt, "presetName")
        val _result: MutableList<QuickMessageTextDTO> = mutableListOf()
        while (_stmt.step()) {
          val _item: QuickMessageTextDTO
          val _tmpRowId: Long
          _tmpRowId = _stmt.getLong(_columnIndexOfRowId)
          val _tmpType: Int
          // type and order are read as 64-bit integers and truncated to Int to fit the DTO.
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpPresetName: String?
          if (_stmt.isNull(_columnIndexOfPresetName)) {
            _tmpPresetName = null
          } else {
            _tmpPresetName = _stmt.getText(_columnIndexOfPresetName)
          }
          _item = QuickMessageTextDTO(_tmpRowId,_tmpType,_tmpOrder,_tmpMessage,_tmpPresetName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * The query does not run here. The returned LiveData runs it when observed, and runs it again
   * each time quick_message_text is invalidated.
   */
  public override fun observeMessagesByType(type: Int): LiveData<List<QuickMessageTextDTO>> {
    val _sql: String = "SELECT * FROM quick_message_text WHERE type=? ORDER BY `order` ASC"
    return _db.invalidationTracker.createLiveData(arrayOf("quick_message_text"), false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfPresetName: Int = getColumnIndexOrThrow(_stmt, "presetName")
        val _result: MutableList<QuickMessageTextDTO> = mutableListOf()
        while (_stmt.step()) {
          val _item: QuickMessageTextDTO
          val _tmpRowId: Long
          _tmpRowId = _stmt.getLong(_columnIndexOfRowId)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpPresetName: String?
          if (_stmt.isNull(_columnIndexOfPresetName)) {
            _tmpPresetName = null
          } else {
            _tmpPresetName = _stmt.getText(_columnIndexOfPresetName)
          }
          _item = QuickMessageTextDTO(_tmpRowId,_tmpType,_tmpOrder,_tmpMessage,_tmpPresetName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * A MAX with no GROUP BY always yields one row. For example, orders 1, 4 and 2 give 4. With no
   * rows of this type the maximum is NULL, and getLong reads it as 0 under SQLite.
   */
  public override fun getMaxOrder(type: Int): Int {
    val _sql: String = "SELECT MAX(`order`) FROM quick_message_text WHERE type=?"
    return performBlocking(this._db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // This branch is reached only if the statement produced no row at all.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Returns the rowid that SQLite assigned, which is a new id when the DTO's id is 0.
   */
  public override fun insertMessage(item: QuickMessageTextDTO): Long = performBlocking(this._db, false, true, { _connection ->
    __insertAdapterOfQuickMessageTextDTO.insertAndReturnId(_connection, item)
  })

  /**
   * Returns 1 when a row with this id was changed and 0 when none exists. A constraint clash
   * throws.
   */
  public override fun updateMessage(item: QuickMessageTextDTO): Int = performBlocking(this._db, false, true, { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfQuickMessageTextDTO.handle(_connection, item)
    _result
  })

  public override fun updateMessages(items: Collection<QuickMessageTextDTO>): Int = performBlocking(this._db, false, true, { _connection ->
    var _result: Int = 0
    // All items are handled in one transaction, and the changed-row counts are added up. Items
    // that clash, or that have no matching id, add 0.
    _result += __updateAdapterOfQuickMessageTextDTO_1.handleMultiple(_connection, items)
    _result
  })

  public companion object {
    // The table uses no type converters, so the list is empty.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
