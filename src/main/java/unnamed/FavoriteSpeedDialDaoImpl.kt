/*
 * Implements the Room DAO for the favorite_speed_dial table, mapping each row to a
 * FavoriteSpeedDialDTO with five columns. The init block builds four statement adapters
 * (abort-insert, replace-insert, ignore-update, abort-update). All four bind the DTO fields in the
 * same column order, and the write methods hand entities to them. Every method runs through
 * performBlocking on the shared database. Reads pass (true, false) and writes pass (false, true)
 * so they run inside a transaction. Reads look up column indexes by name once, step through the
 * result, and close the statement in finally.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.dormezo.db.favorites_speed_dial.FavoriteSpeedDialDTO
import kotlin.reflect.KClass

@Suppress("DEPRECATION", "ABOVE_HIDDEN_FROM_DEPRECATED_WARNING", "NAME_SHADOWING")
class FavoriteSpeedDialDaoImpl(
  private val __db: RoomDatabase,
) : FavoriteSpeedDialDao() {
  /**
   * Used by insert: on a constraint conflict the statement fails with an error instead of
   * overwriting the existing row.
   */
  private val __insertAdapterOfFavoriteSpeedDialDTO: EntityInsertAdapter<FavoriteSpeedDialDTO>

  /**
   * Used by insertAll: on a conflict SQLite deletes the clashing row and inserts this one, so an
   * existing id is overwritten.
   */
  private val __replaceAdapterOfFavoriteSpeedDialDTO: EntityInsertAdapter<FavoriteSpeedDialDTO>

  /**
   * Used by updateAll: an update that would break a constraint is skipped silently and counts as
   * zero changed rows.
   */
  private val __updateAdapterOfFavoriteSpeedDialDTO: EntityDeleteOrUpdateAdapter<FavoriteSpeedDialDTO>

  /**
   * Used by updateOne: a constraint violation fails the statement instead of being skipped.
   */
  private val __updateAdapterOfFavoriteSpeedDialDTO_1: EntityDeleteOrUpdateAdapter<FavoriteSpeedDialDTO>
  init {
    this.__insertAdapterOfFavoriteSpeedDialDTO = object : EntityInsertAdapter<FavoriteSpeedDialDTO>() {
      // nullif(?, 0) binds an id of 0 as NULL so the database generates the key. For example, id 0
      // inserts a new row, while id 7 tries to write row 7.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `favorite_speed_dial` (`_id`,`assigned_phone_number`,`order`,`contact_key`,`contact_id`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FavoriteSpeedDialDTO) {
        // Parameter order must match the column list in createQuery: 1 _id, 2
        // assigned_phone_number, 3 order, 4 contact_key, 5 contact_id.
        statement.bindLong(1, entity.id)
        val _tmpAssignedPhoneNumber: String? = entity.assignedPhoneNumber
        // assignedPhoneNumber is the only nullable field, so it alone needs an explicit NULL bind.
        if (_tmpAssignedPhoneNumber == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpAssignedPhoneNumber)
        }
        statement.bindLong(3, entity.order.toLong())
        statement.bindText(4, entity.contactKey)
        statement.bindText(5, entity.contactId)
      }
    }
    this.__replaceAdapterOfFavoriteSpeedDialDTO = object : EntityInsertAdapter<FavoriteSpeedDialDTO>() {
      // Same column list and nullif rule as the abort insert; only the conflict clause differs.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `favorite_speed_dial` (`_id`,`assigned_phone_number`,`order`,`contact_key`,`contact_id`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FavoriteSpeedDialDTO) {
        statement.bindLong(1, entity.id)
        val _tmpAssignedPhoneNumber: String? = entity.assignedPhoneNumber
        if (_tmpAssignedPhoneNumber == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpAssignedPhoneNumber)
        }
        statement.bindLong(3, entity.order.toLong())
        statement.bindText(4, entity.contactKey)
        statement.bindText(5, entity.contactId)
      }
    }
    this.__updateAdapterOfFavoriteSpeedDialDTO = object : EntityDeleteOrUpdateAdapter<FavoriteSpeedDialDTO>() {
      // The SET clause rewrites every column, including _id, and parameter 6 selects the row, so
      // the key is written back with the same value.
      protected override fun createQuery(): String = "UPDATE OR IGNORE `favorite_speed_dial` SET `_id` = ?,`assigned_phone_number` = ?,`order` = ?,`contact_key` = ?,`contact_id` = ? WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FavoriteSpeedDialDTO) {
        statement.bindLong(1, entity.id)
        val _tmpAssignedPhoneNumber: String? = entity.assignedPhoneNumber
        if (_tmpAssignedPhoneNumber == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpAssignedPhoneNumber)
        }
        statement.bindLong(3, entity.order.toLong())
        statement.bindText(4, entity.contactKey)
        statement.bindText(5, entity.contactId)
        // The WHERE parameter uses the same id as parameter 1, so an entity whose id has no row
        // changes nothing.
        statement.bindLong(6, entity.id)
      }
    }
    this.__updateAdapterOfFavoriteSpeedDialDTO_1 = object : EntityDeleteOrUpdateAdapter<FavoriteSpeedDialDTO>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `favorite_speed_dial` SET `_id` = ?,`assigned_phone_number` = ?,`order` = ?,`contact_key` = ?,`contact_id` = ? WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FavoriteSpeedDialDTO) {
        statement.bindLong(1, entity.id)
        val _tmpAssignedPhoneNumber: String? = entity.assignedPhoneNumber
        if (_tmpAssignedPhoneNumber == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpAssignedPhoneNumber)
        }
        statement.bindLong(3, entity.order.toLong())
        statement.bindText(4, entity.contactKey)
        statement.bindText(5, entity.contactId)
        statement.bindLong(6, entity.id)
      }
    }
  }

  public override fun getAll(): List<FavoriteSpeedDialDTO> {
    // Sorted by order so callers get slots in ascending order; rows with equal order come back in
    // no defined sequence.
    val _sql: String = "SELECT * FROM favorite_speed_dial ORDER BY `order` ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // getColumnIndexOrThrow fails if a column is missing from the result, so a schema mismatch
        // surfaces before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfAssignedPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "assigned_phone_number")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contact_key")
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contact_id")
        val _result: MutableList<FavoriteSpeedDialDTO> = mutableListOf()
        while (_stmt.step()) {
          val _item: FavoriteSpeedDialDTO
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAssignedPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfAssignedPhoneNumber)) {
            _tmpAssignedPhoneNumber = null
          } else {
            _tmpAssignedPhoneNumber = _stmt.getText(_columnIndexOfAssignedPhoneNumber)
          }
          val _tmpOrder: Int
          // Read as a 64-bit integer and truncated to Int; values outside the Int range wrap
          // around.
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          val _tmpContactKey: String
          _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          val _tmpContactId: String
          _tmpContactId = _stmt.getText(_columnIndexOfContactId)
          _item = FavoriteSpeedDialDTO(_tmpId,_tmpAssignedPhoneNumber,_tmpOrder,_tmpContactKey,_tmpContactId)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when mapping a row throws.
        _stmt.close()
      }
    }
  }

  public override fun getByContactKey(contactKey: String): FavoriteSpeedDialDTO? {
    // LIMIT 1 returns at most one favorite even if several rows share the key; which one is
    // unspecified.
    val _sql: String = "SELECT * FROM favorite_speed_dial WHERE contact_key = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, contactKey)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfAssignedPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "assigned_phone_number")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contact_key")
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contact_id")
        val _result: FavoriteSpeedDialDTO?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAssignedPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfAssignedPhoneNumber)) {
            _tmpAssignedPhoneNumber = null
          } else {
            _tmpAssignedPhoneNumber = _stmt.getText(_columnIndexOfAssignedPhoneNumber)
          }
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          val _tmpContactKey: String
          _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          val _tmpContactId: String
          _tmpContactId = _stmt.getText(_columnIndexOfContactId)
          _result = FavoriteSpeedDialDTO(_tmpId,_tmpAssignedPhoneNumber,_tmpOrder,_tmpContactKey,_tmpContactId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getMaxOrder(): Int {
    // MAX over an empty table still returns one row, holding NULL.
    val _sql: String = "SELECT MAX(`order`) FROM favorite_speed_dial"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // A NULL maximum reads as 0, so an empty table gives 0. Rows with orders 1, 4 and 2 give
          // 4.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteByIds(ids: LongArray) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM favorite_speed_dial WHERE _id IN(")
    val _inputSize: Int = ids.size
    // Adds one placeholder per id. For example, 3 ids give "IN(?,?,?)", bound at indexes 1 to 3.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds in array order so each id lands on its own placeholder.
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

  public override fun deleteAll(): Int {
    val _sql: String = "DELETE FROM favorite_speed_dial"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // Reports the rows removed by this DELETE; for example, clearing 5 favorites returns 5.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the id of the new row; a conflicting key fails instead of replacing.
   */
  public override fun insert(item: FavoriteSpeedDialDTO): Long = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfFavoriteSpeedDialDTO.insertAndReturnId(_connection, item)
  }

  /**
   * Unlike insert, this uses REPLACE, so clashing rows are overwritten. Returns one id per item in
   * iteration order.
   */
  public override fun insertAll(items: Collection<FavoriteSpeedDialDTO>): Array<out Long> = performBlocking(__db, false, true) { _connection ->
    __replaceAdapterOfFavoriteSpeedDialDTO.insertAndReturnIdsArrayBox(_connection, items)
  }

  // Runs the base class implementation inside a write transaction.
  public override fun appendFavorite(item: FavoriteSpeedDialDTO): Long = performBlocking(__db, false, true) { _ ->
    super.appendFavorite(item)
  }

  /**
   * Returns the total rows changed across all items; ignored items and items matching no row each
   * add 0.
   */
  public override fun updateAll(items: Collection<FavoriteSpeedDialDTO>): Int = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfFavoriteSpeedDialDTO.handleMultiple(_connection, items)
  }

  /**
   * Returns the number of rows changed for item.id; a constraint violation throws instead of
   * returning 0.
   */
  public override fun updateOne(item: FavoriteSpeedDialDTO): Int = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfFavoriteSpeedDialDTO_1.handle(_connection, item)
  }

  public companion object {
    /**
     * No type converters are needed, since every column maps to Long, Int or String.
     */
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
