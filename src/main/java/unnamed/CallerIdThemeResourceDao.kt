/*
 * Reads and writes caller_id_theme_resource rows as ThemeResourceDto objects through a
 * RoomDatabase. Each one-shot call runs inside performBlocking: writes use a write connection
 * inside a transaction, and reads use a read-only connection outside one. Each query maps columns
 * by name, keeping deviceFilePath, width and height nullable and treating the other columns as
 * required. getByIdsLive instead returns LiveData that reruns its query whenever Room's
 * invalidation tracker reports a change to the table. Inserts go through a shared insert adapter,
 * and its INSERT OR REPLACE lets a row with an existing _id be overwritten.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

class CallerIdThemeResourceDao(
  private val database: RoomDatabase,
) : ThemeResourceDao() {

  /**
   * Shared by insert and insertAll so both bind the same seven columns; an id of 0 is stored as
   * NULL so SQLite picks a new key.
   */
  private val insertAdapter: EntityInsertAdapter<ThemeResourceDto> =
    CallerIdThemeResourceInsertAdapter()

  /**
   * Returns the row id SQLite reports for the insert, for example a newly assigned key when the
   * DTO's id is 0.
   */
  override fun insert(themeResourceDTO: ThemeResourceDto): Long {
    return performBlocking(database, isReadOnly = false, inTransaction = true) { connection ->
      insertAdapter.insertAndReturnId(connection, themeResourceDTO)
    }
  }

  /**
   * Returns null when no row has this _id; otherwise only the first row stepped is mapped.
   */
  override fun getById(resourceId: Long): ThemeResourceDto? {
    val sql = "SELECT * FROM caller_id_theme_resource WHERE _id = ?"
    return performBlocking(database, true, inTransaction = false) { connection ->
      val _stmt = connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, resourceId)
        // Indexes come from the result columns of SELECT *, and a missing column throws instead of
        // reading the wrong slot.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfDeviceFilePath: Int = getColumnIndexOrThrow(_stmt, "deviceFilePath")
        val _columnIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _result: ThemeResourceDto?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDeviceFilePath: String?
          if (_stmt.isNull(_columnIndexOfDeviceFilePath)) {
            _tmpDeviceFilePath = null
          } else {
            _tmpDeviceFilePath = _stmt.getText(_columnIndexOfDeviceFilePath)
          }
          val _tmpFormat: String
          // format, type and url are read without a NULL check because the DTO takes them as
          // non-null strings.
          _tmpFormat = _stmt.getText(_columnIndexOfFormat)
          // Width and height are tested for NULL first because getLong yields 0 for a NULL column;
          // stored values are narrowed to Int with toInt.
          val _tmpWidth: Int?
          if (_stmt.isNull(_columnIndexOfWidth)) {
            _tmpWidth = null
          } else {
            _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
          }
          val _tmpHeight: Int?
          if (_stmt.isNull(_columnIndexOfHeight)) {
            _tmpHeight = null
          } else {
            _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          _result = ThemeResourceDto(_tmpId,_tmpDeviceFilePath,_tmpFormat,_tmpWidth,_tmpHeight,_tmpType,_tmpUrl)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds one placeholder per id, so three ids give IN(?,?,?), and keeps only rows whose
   * deviceFilePath is set; duplicate ids match a row once, and with no ORDER BY the result order
   * is not tied to input order.
   */
  override fun getByIdsWithFile(resourcesIds: Collection<Long>): List<ThemeResourceDto> {
    val sql = buildString {
      append("SELECT * FROM caller_id_theme_resource WHERE _id IN(")
      appendPlaceholders(this, resourcesIds.size)
      append(") AND deviceFilePath IS NOT NULL")
    }
    return performBlocking(database, true, inTransaction = false) { connection ->
      val _stmt = connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        // Binds ids in the collection's iteration order starting at index 1, so the collection
        // must not change between building the SQL and binding.
        for (_item: Long in resourcesIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfDeviceFilePath: Int = getColumnIndexOrThrow(_stmt, "deviceFilePath")
        val _columnIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _result: MutableList<ThemeResourceDto> = mutableListOf()
        // Each row stepped becomes one DTO; no match gives an empty list, not null.
        while (_stmt.step()) {
          val _item_1: ThemeResourceDto
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDeviceFilePath: String?
          if (_stmt.isNull(_columnIndexOfDeviceFilePath)) {
            _tmpDeviceFilePath = null
          } else {
            _tmpDeviceFilePath = _stmt.getText(_columnIndexOfDeviceFilePath)
          }
          val _tmpFormat: String
          _tmpFormat = _stmt.getText(_columnIndexOfFormat)
          val _tmpWidth: Int?
          if (_stmt.isNull(_columnIndexOfWidth)) {
            _tmpWidth = null
          } else {
            _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
          }
          val _tmpHeight: Int?
          if (_stmt.isNull(_columnIndexOfHeight)) {
            _tmpHeight = null
          } else {
            _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          _item_1 = ThemeResourceDto(_tmpId,_tmpDeviceFilePath,_tmpFormat,_tmpWidth,_tmpHeight,_tmpType,_tmpUrl)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike getByIdsWithFile, this query has no deviceFilePath filter; the ids are captured at call
   * time, and the query runs again each time the table is invalidated.
   */
  override fun getByIdsLive(resourcesIds: Collection<Long>): LiveData<List<ThemeResourceDto>> {
    val _sql: String = buildString {
      append("SELECT * FROM caller_id_theme_resource WHERE _id IN(")
      appendPlaceholders(this, resourcesIds.size)
      append(")")
    }
    // Only changes to caller_id_theme_resource trigger a rerun.
    return database.invalidationTracker.createLiveData(
      tableNames = arrayOf(
        "caller_id_theme_resource",
      ),
      inTransaction = false,
    ) { connection ->
      val _stmt: SQLiteStatement = connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in resourcesIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfDeviceFilePath: Int = getColumnIndexOrThrow(_stmt, "deviceFilePath")
        val _columnIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _result: MutableList<ThemeResourceDto> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: ThemeResourceDto
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDeviceFilePath: String?
          if (_stmt.isNull(_columnIndexOfDeviceFilePath)) {
            _tmpDeviceFilePath = null
          } else {
            _tmpDeviceFilePath = _stmt.getText(_columnIndexOfDeviceFilePath)
          }
          val _tmpFormat: String
          _tmpFormat = _stmt.getText(_columnIndexOfFormat)
          val _tmpWidth: Int?
          if (_stmt.isNull(_columnIndexOfWidth)) {
            _tmpWidth = null
          } else {
            _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
          }
          val _tmpHeight: Int?
          if (_stmt.isNull(_columnIndexOfHeight)) {
            _tmpHeight = null
          } else {
            _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
          }
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          _item_1 = ThemeResourceDto(_tmpId,_tmpDeviceFilePath,_tmpFormat,_tmpWidth,_tmpHeight,_tmpType,_tmpUrl)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Inserts every DTO in one transaction through the same replace-on-conflict adapter and returns
   * no ids.
   */
  override fun insertAll(themesResources: Collection<ThemeResourceDto>) {
    performBlocking(database, isReadOnly = false, inTransaction = true) { connection ->
      insertAdapter.insert(connection, themesResources)
    }
  }

  /**
   * Returns how many rows the delete changed, which is 0 when no row has this _id.
   */
  override fun deleteById(id: Long): Int {
    return performBlocking(database, isReadOnly = false, inTransaction = true) { connection ->
      val _sql: String = "DELETE FROM caller_id_theme_resource WHERE _id=?"
      val _stmt: SQLiteStatement = connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
        // Read on the same connection right after step so the count reflects this DELETE.
        getTotalChangedRows(connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the stored path of one resource; an unknown id changes nothing and reports nothing.
   */
  override fun updateDeviceFilePath(id: Long, filePath: String) {
    performBlocking(database, isReadOnly = false, inTransaction = true) { connection ->
      val _sql: String = "UPDATE caller_id_theme_resource SET deviceFilePath = ? WHERE _id = ?"
      val _stmt: SQLiteStatement = connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // filePath fills the first placeholder and id the second, matching their order in the SQL.
        _stmt.bindText(_argIndex, filePath)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getSupportedTypes(): List<KClass<*>> = emptyList()
  }
}
