/*
 * Room data access for the pending_google_people_to_delete table. Three entity adapters are built
 * once in init, and each public method runs its SQL through performBlocking on __db. Writes run in
 * a transaction, and reads run as read-only without one. Every prepared statement is closed in a
 * finally block, so it is released even when stepping or binding throws.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PendingGooglePeopleDaoImpl(
  __db: RoomDatabase,
) : PendingDeletionDao() {
  private val __db: RoomDatabase

  private val __insertAdapterOfPendingGooglePeopleToDeleteDTO: EntityInsertAdapter<PendingGooglePeopleToDeleteDTO>

  private val __replaceAdapterOfPendingGooglePeopleToDeleteDTO:
      EntityInsertAdapter<PendingGooglePeopleToDeleteDTO>

  private val __deleteAdapterOfPendingGooglePeopleToDeleteDTO:
      EntityDeleteOrUpdateAdapter<PendingGooglePeopleToDeleteDTO>

  init {
    this.__db = __db
    // The insert uses OR ABORT, so a row whose key conflicts makes the statement fail instead of
    // overwriting.
    this.__insertAdapterOfPendingGooglePeopleToDeleteDTO = object :
        EntityInsertAdapter<PendingGooglePeopleToDeleteDTO>() {
      // nullif(?, 0) binds NULL in place of an id of 0, so an unsaved entity lets the database
      // choose the key when _id is the integer primary key.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `pending_google_people_to_delete` (`_id`,`resource_name`,`email`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PendingGooglePeopleToDeleteDTO) {
        // The bind indexes follow the placeholder order: 1 is id, 2 is resource_name and 3 is
        // email.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.resourceName)
        statement.bindText(3, entity.email)
      }
    }
    this.__replaceAdapterOfPendingGooglePeopleToDeleteDTO = object :
        EntityInsertAdapter<PendingGooglePeopleToDeleteDTO>() {
      // OR REPLACE deletes any existing row with a conflicting key and writes the new one, so
      // re-inserting an entity with the same id overwrites it.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pending_google_people_to_delete` (`_id`,`resource_name`,`email`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PendingGooglePeopleToDeleteDTO) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.resourceName)
        statement.bindText(3, entity.email)
      }
    }
    this.__deleteAdapterOfPendingGooglePeopleToDeleteDTO = object :
        EntityDeleteOrUpdateAdapter<PendingGooglePeopleToDeleteDTO>() {
      // Deletion matches on _id alone, so the entity's other fields play no part.
      protected override fun createQuery(): String = "DELETE FROM `pending_google_people_to_delete` WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PendingGooglePeopleToDeleteDTO) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * The arguments mean not read-only and in a transaction, so the whole batch either commits
   * together or fails together.
   */
  public override fun insertReplacing(items: Collection<PendingGooglePeopleToDeleteDTO>): Unit =
      performBlocking(__db, false, true) { _connection ->
      __replaceAdapterOfPendingGooglePeopleToDeleteDTO.insert(_connection, items)
  }

  /**
   * Each item is deleted by its id inside one transaction. An item with no matching row changes
   * nothing.
   */
  public override fun delete(items: Collection<PendingGooglePeopleToDeleteDTO>): Unit =
      performBlocking(__db, false, true) { _connection ->
      __deleteAdapterOfPendingGooglePeopleToDeleteDTO.handleMultiple(_connection, items)
  }

  /**
   * Removes every row with one unconditional DELETE statement.
   */
  public override fun deleteAll() {
    val _sql: String = "DELETE FROM pending_google_people_to_delete"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Binds NULL when email is null, and in SQL `email = NULL` is never true, so a null argument
   * always counts 0.
   */
  public override fun countByEmail(email: String?): Int {
    val _sql: String = "SELECT COUNT(*) FROM pending_google_people_to_delete WHERE email = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (email == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, email)
        }
        val _result: Int
        // COUNT(*) returns exactly one row; the else branch only guards against an empty step.
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds an IN list with one placeholder per name, so three names give `IN (?,?,?)`; an empty
   * list adds no placeholders.
   */
  public override fun findExistingResourceNames(resourceNames: List<String>): List<String> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT resource_name FROM pending_google_people_to_delete WHERE resource_name IN (")
    val _inputSize: Int = resourceNames.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The names bind to placeholders 1..n in list order, matching the count appended above.
        for (_item: String in resourceNames) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<String> = mutableListOf()
        // Returns only the names that exist in the table, one entry per matching row. The order is
        // whatever SQLite yields.
        while (_stmt.step()) {
          val _item_1: String
          _item_1 = _stmt.getText(0)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The query returns at most 5000 rows, and a null email gives an empty list for the same reason
   * as in countByEmail.
   */
  public override fun findByEmail(email: String?): List<PendingGooglePeopleToDeleteDTO> {
    val _sql: String = "SELECT * FROM pending_google_people_to_delete WHERE email=? LIMIT 5000"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (email == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, email)
        }
        // Columns are located by name because SELECT * does not fix their order in the query text;
        // a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfResourceName: Int = getColumnIndexOrThrow(_stmt, "resource_name")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _result: MutableList<PendingGooglePeopleToDeleteDTO> = mutableListOf()
        while (_stmt.step()) {
          val _item: PendingGooglePeopleToDeleteDTO
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpResourceName: String
          _tmpResourceName = _stmt.getText(_columnIndexOfResourceName)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          _item = PendingGooglePeopleToDeleteDTO(_tmpId,_tmpResourceName,_tmpEmail)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The entity needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
