/*
 * Binds an OfflineCallerIdEntity to the seven placeholders of an insert into offline_caller_id, in
 * the same order the statement lists the columns. Because of OR REPLACE, a row whose key already
 * exists is overwritten rather than rejected.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "FunctionName", "LocalVariableName")
internal class OfflineCallerIdInsertAdapter : EntityInsertAdapter<OfflineCallerIdEntity>() {
    /**
     * nullif(?, 0) turns a rowId of 0 into NULL so SQLite assigns a new _id. Any other value
     * targets that row, so a rowId of 5 replaces row 5.
     */
    protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `offline_caller_id` (`_id`,`name`,`phone_number`,`thumbnail_path`,`photo_path`,`reported_as_spam`,`is_big_spammer`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: OfflineCallerIdEntity) {
        statement.bindLong(1, entity.rowId)
        val _tmpName: String? = entity.displayName
        if (_tmpName == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, _tmpName)
        }
        statement.bindText(3, entity.phoneNumber)
        val _tmpThumbnailPath: String? = entity.thumbnailPath
        if (_tmpThumbnailPath == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpThumbnailPath)
        }
        val _tmpPhotoPath: String? = entity.photoPath
        if (_tmpPhotoPath == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpPhotoPath)
        }
        statement.bindLong(6, entity.reportedAsSpam.toLong())
        // The Boolean is stored as 1 or 0, which matches the nonzero check used when reading it
        // back.
        val _tmp: Int = if (entity.isBigSpammer) 1 else 0
        statement.bindLong(7, _tmp.toLong())
    }
}
