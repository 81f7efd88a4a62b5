/*
 * Binds one CallerIdTheme per row into an INSERT OR REPLACE on caller_id_themes, and the DAO uses
 * it for bulk inserts.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

internal class CallerIdThemeInsertAdapter : EntityInsertAdapter<CallerIdTheme>() {
  /**
   * nullif(?, 0) stores NULL instead of an id of 0, letting SQLite assign the key when _id is an
   * integer primary key; OR REPLACE deletes a row that conflicts on a unique key and writes this
   * one.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `caller_id_themes` (`_id`,`themeId`,`title`,`category`,`isPremium`,`thumbnail`,`fullResource`,`previewPhoto`,`previewVideo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CallerIdTheme) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.themeId)
    val _tmpTitle: String? = entity.title
    // Parameter indexes follow the column list from 1, and nullable fields bind SQL NULL when
    // empty.
    if (_tmpTitle == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpTitle)
    }
    statement.bindText(4, entity.category)
    // Booleans are stored as 1 or 0, which the DAO reads back as nonzero means true.
    val _tmp: Int = if (entity.isPremium) 1 else 0
    statement.bindLong(5, _tmp.toLong())
    statement.bindLong(6, entity.thumbnail)
    statement.bindLong(7, entity.fullResource)
    statement.bindLong(8, entity.previewPhoto)
    val _tmpPreviewVideo: Long? = entity.previewVideo
    if (_tmpPreviewVideo == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, _tmpPreviewVideo)
    }
  }
}
