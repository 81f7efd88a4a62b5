/*
 * Implements WrongMatchesDao over the wrong_match table through a Room database. The constructor
 * builds one reusable insert adapter and one delete adapter, and each write method runs one of
 * them inside performBlocking on a writable connection within a transaction. getAll instead
 * prepares a SELECT on a read-only connection and maps each row into a WrongMatchesDTO by column
 * name. The insert query, its bind order and the row mapping all use the same six columns, so a
 * column change must touch all three together.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.dormezo.db.wrong_matches.WrongMatchesDTO
import kotlin.jvm.JvmField
import kotlin.reflect.KClass

@StabilityInferred(parameters = 0)
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class WrongMatchesDaoImpl(
  __db: RoomDatabase,
) : WrongMatchesDao() {
  private val __db: RoomDatabase

  /**
   * Holds the INSERT text and bind logic, shared by insert and insertAll.
   */
  private val __insertAdapterOfWrongMatchesDTO: EntityInsertAdapter<WrongMatchesDTO>

  private val __deleteAdapterOfWrongMatchesDTO: EntityDeleteOrUpdateAdapter<WrongMatchesDTO>
  init {
    this.__db = __db
    this.__insertAdapterOfWrongMatchesDTO = object : EntityInsertAdapter<WrongMatchesDTO>() {
      // OR ABORT makes a constraint conflict fail the insert, and nullif stores NULL in _id
      // instead of an id of 0.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `wrong_match` (`_id`,`contactKey`,`contactId`,`networkId`,`networkType`,`wrongMatchType`) VALUES (nullif(?, 0),?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list: 1 is _id, and 2 to 6 are the text
      // fields, each bound as NULL when its property is null.
      protected override fun bind(statement: SQLiteStatement, entity: WrongMatchesDTO) {
        statement.bindLong(1, entity.id)
        val _tmpContactKey: String? = entity.contactKey
        if (_tmpContactKey == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpContactKey)
        }
        val _tmpContactId: String? = entity.contactId
        if (_tmpContactId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpContactId)
        }
        val _tmpNetworkId: String? = entity.networkId
        if (_tmpNetworkId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpNetworkId)
        }
        val _tmpNetworkType: String? = entity.networkType
        if (_tmpNetworkType == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpNetworkType)
        }
        val _tmpWrongMatchType: String? = entity.wrongMatchType
        if (_tmpWrongMatchType == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpWrongMatchType)
        }
      }
    }
    // Matches on _id only, so every other field of the entity is ignored.
    this.__deleteAdapterOfWrongMatchesDTO = object : EntityDeleteOrUpdateAdapter<WrongMatchesDTO>()
        {
      protected override fun createQuery(): String = "DELETE FROM `wrong_match` WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WrongMatchesDTO) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * Returns the row id that the adapter reports for the new row.
   */
  public override fun insert(wrongMatch: WrongMatchesDTO): Long = performBlocking(__db, false, true) {
      _connection ->
    __insertAdapterOfWrongMatchesDTO.insertAndReturnId(_connection, wrongMatch)
  }

  public override fun insertAll(wrongMatches: Collection<WrongMatchesDTO>): Array<Long> = performBlocking(__db, false, true)
      {
      _connection ->
    val _result: Array<Long> = __insertAdapterOfWrongMatchesDTO.insertAndReturnIdsArrayBox(_connection, wrongMatches) as Array<Long>
    _result
  }

  /**
   * A row with no matching _id deletes nothing, and the affected count is discarded.
   */
  public override fun delete(wrongMatch: WrongMatchesDTO): Unit = performBlocking(__db, false, true) {
      _connection ->
    __deleteAdapterOfWrongMatchesDTO.handle(_connection, wrongMatch)
  }

  public override fun getAll(): List<WrongMatchesDTO> {
    val _sql: String = "SELECT * FROM wrong_match"
    // Read-only connection without a transaction; an empty table gives an empty list.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are looked up by name because SELECT * fixes no column order; a missing column
        // throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contactKey")
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfNetworkType: Int = getColumnIndexOrThrow(_stmt, "networkType")
        val _columnIndexOfWrongMatchType: Int = getColumnIndexOrThrow(_stmt, "wrongMatchType")
        val _result: MutableList<WrongMatchesDTO> = mutableListOf()
        // step() advances one row and returns false once the rows run out.
        while (_stmt.step()) {
          val _item: WrongMatchesDTO
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpContactId: String?
          if (_stmt.isNull(_columnIndexOfContactId)) {
            _tmpContactId = null
          } else {
            _tmpContactId = _stmt.getText(_columnIndexOfContactId)
          }
          val _tmpNetworkId: String?
          if (_stmt.isNull(_columnIndexOfNetworkId)) {
            _tmpNetworkId = null
          } else {
            _tmpNetworkId = _stmt.getText(_columnIndexOfNetworkId)
          }
          val _tmpNetworkType: String?
          if (_stmt.isNull(_columnIndexOfNetworkType)) {
            _tmpNetworkType = null
          } else {
            _tmpNetworkType = _stmt.getText(_columnIndexOfNetworkType)
          }
          val _tmpWrongMatchType: String?
          if (_stmt.isNull(_columnIndexOfWrongMatchType)) {
            _tmpWrongMatchType = null
          } else {
            _tmpWrongMatchType = _stmt.getText(_columnIndexOfWrongMatchType)
          }
          // Argument order must match the WrongMatchesDTO constructor: id, contactKey, contactId,
          // networkId, networkType, wrongMatchType.
          _item = WrongMatchesDTO(_tmpId,_tmpContactKey,_tmpContactId,_tmpNetworkId,_tmpNetworkType,_tmpWrongMatchType)
          _result.add(_item)
        }
        _result
      } finally {
        // Closes the statement even when a lookup or a read throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    @JvmField
    public val STABLE: Int = 8

    /**
     * No type converters are required, since every column maps to Long or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
