/*
 * Implements CallerThemeDao over a Room database for the caller_id_themes table. Writes pass
 * through CallerIdThemeInsertAdapter inside a read-write transaction. Both reads prepare a SELECT
 * on a read-only connection, look up column positions by name, and map each row to a CallerIdTheme
 * with the same field order and null handling. Every prepared statement is closed in a finally
 * block, so a failure while reading still releases it before performBlocking returns or rethrows.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

class CallerIdThemeDaoImpl(
  private val __db: RoomDatabase,
) : CallerThemeDao {
  /**
   * One adapter instance is reused for every insert; it holds the INSERT OR REPLACE SQL and binds
   * each entity's fields to it.
   */
  private val __insertAdapterOfCallerIdTheme: EntityInsertAdapter<CallerIdTheme> = CallerIdThemeInsertAdapter()

  override fun insertThemes(themes: Collection<CallerIdTheme>) {
    // isReadOnly is false and inTransaction is true, so the whole collection is written in one
    // transaction and an exception partway rolls back every row; an empty collection writes
    // nothing.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfCallerIdTheme.insert(_connection, themes)
    }
  }

  /**
   * Returns the first row whose themeId equals the argument, or null when none matches; any
   * further matching rows are not read.
   */
  override fun findThemeById(themeId: String): CallerIdTheme? {
    val _sql: String = "SELECT * FROM caller_id_themes WHERE themeId = ?"
    // Read-only and outside a transaction, since a single SELECT needs no grouping.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // SQLite parameters are 1-based, so the lone ? is index 1.
        _stmt.bindText(_argIndex, themeId)
        // SELECT * returns columns in table order, so each position is found by name; a missing
        // column throws here instead of reading a wrong field.
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfThemeId: Int = getColumnIndexOrThrow(_stmt, "themeId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsPremium: Int = getColumnIndexOrThrow(_stmt, "isPremium")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfFullResource: Int = getColumnIndexOrThrow(_stmt, "fullResource")
        val _columnIndexOfPreviewPhoto: Int = getColumnIndexOrThrow(_stmt, "previewPhoto")
        val _columnIndexOfPreviewVideo: Int = getColumnIndexOrThrow(_stmt, "previewVideo")
        val _result: CallerIdTheme?
        if (_stmt.step()) {
          val _tmpRowId: Long
          _tmpRowId = _stmt.getLong(_columnIndexOfRowId)
          val _tmpThemeId: String
          _tmpThemeId = _stmt.getText(_columnIndexOfThemeId)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpIsPremium: Boolean
          val _tmp: Int
          // isPremium is stored as an integer and any nonzero value means true: 1 or 2 read as
          // premium, 0 as not.
          _tmp = _stmt.getLong(_columnIndexOfIsPremium).toInt()
          _tmpIsPremium = _tmp != 0
          val _tmpThumbnail: Long
          _tmpThumbnail = _stmt.getLong(_columnIndexOfThumbnail)
          val _tmpFullResource: Long
          _tmpFullResource = _stmt.getLong(_columnIndexOfFullResource)
          val _tmpPreviewPhoto: Long
          _tmpPreviewPhoto = _stmt.getLong(_columnIndexOfPreviewPhoto)
          val _tmpPreviewVideo: Long?
          if (_stmt.isNull(_columnIndexOfPreviewVideo)) {
            _tmpPreviewVideo = null
          } else {
            _tmpPreviewVideo = _stmt.getLong(_columnIndexOfPreviewVideo)
          }
          _result = CallerIdTheme(_tmpRowId,_tmpThemeId,_tmpTitle,_tmpCategory,_tmpIsPremium,_tmpThumbnail,_tmpFullResource,_tmpPreviewPhoto,_tmpPreviewVideo)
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
   * Returns every row; the query has no ORDER BY, so order is whatever SQLite yields, and an empty
   * table gives an empty list.
   */
  override fun getThemes(): List<CallerIdTheme> {
    val _sql: String = "SELECT * FROM caller_id_themes"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfThemeId: Int = getColumnIndexOrThrow(_stmt, "themeId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsPremium: Int = getColumnIndexOrThrow(_stmt, "isPremium")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfFullResource: Int = getColumnIndexOrThrow(_stmt, "fullResource")
        val _columnIndexOfPreviewPhoto: Int = getColumnIndexOrThrow(_stmt, "previewPhoto")
        val _columnIndexOfPreviewVideo: Int = getColumnIndexOrThrow(_stmt, "previewVideo")
        val _result: MutableList<CallerIdTheme> = mutableListOf()
        // Each step() advances one row and returns false after the last, ending the loop.
        while (_stmt.step()) {
          val _item: CallerIdTheme
          val _tmpRowId: Long
          _tmpRowId = _stmt.getLong(_columnIndexOfRowId)
          val _tmpThemeId: String
          _tmpThemeId = _stmt.getText(_columnIndexOfThemeId)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpIsPremium: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsPremium).toInt()
          _tmpIsPremium = _tmp != 0
          val _tmpThumbnail: Long
          _tmpThumbnail = _stmt.getLong(_columnIndexOfThumbnail)
          val _tmpFullResource: Long
          _tmpFullResource = _stmt.getLong(_columnIndexOfFullResource)
          val _tmpPreviewPhoto: Long
          _tmpPreviewPhoto = _stmt.getLong(_columnIndexOfPreviewPhoto)
          val _tmpPreviewVideo: Long?
          if (_stmt.isNull(_columnIndexOfPreviewVideo)) {
            _tmpPreviewVideo = null
          } else {
            _tmpPreviewVideo = _stmt.getLong(_columnIndexOfPreviewVideo)
          }
          _item = CallerIdTheme(_tmpRowId,_tmpThemeId,_tmpTitle,_tmpCategory,_tmpIsPremium,_tmpThumbnail,_tmpFullResource,_tmpPreviewPhoto,_tmpPreviewVideo)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs whether mapping succeeds or throws, so the statement is released either way.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Room asks for the type converters this DAO needs; none are listed because every column maps
     * straight to Long, String or Boolean.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
