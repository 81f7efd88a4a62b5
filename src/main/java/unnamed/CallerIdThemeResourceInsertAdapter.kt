/*
 * Binds a ThemeResourceDto to an INSERT OR REPLACE into caller_id_theme_resource. nullif turns an
 * id of 0 into NULL so SQLite assigns the key, and a row with the same key is replaced.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

internal class CallerIdThemeResourceInsertAdapter : EntityInsertAdapter<ThemeResourceDto>() {
  public override fun createQuery(): String =
      "INSERT OR REPLACE INTO `caller_id_theme_resource` (`_id`,`deviceFilePath`,`format`,`width`,`height`,`type`,`url`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

  /**
   * Positions 1 to 7 follow the column list; the nullable path, width and height are bound as SQL
   * NULL when absent.
   */
  public override fun bind(statement: SQLiteStatement, entity: ThemeResourceDto) {
    statement.bindLong(1, entity.id)
    val _tmpDeviceFilePath: String? = entity.deviceFilePath
    if (_tmpDeviceFilePath == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpDeviceFilePath)
    }
    statement.bindText(3, entity.format)
    val _tmpWidth: Int? = entity.width
    if (_tmpWidth == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmpWidth.toLong())
    }
    val _tmpHeight: Int? = entity.height
    if (_tmpHeight == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmpHeight.toLong())
    }
    statement.bindText(6, entity.type)
    statement.bindText(7, entity.url)
  }
}
