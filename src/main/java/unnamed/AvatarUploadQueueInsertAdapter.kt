/*
 * Supplies the insert SQL and the per-item bindings that AvatarUploadQueueDaoImpl.insertAll runs
 * for each queued avatar upload. Any row that conflicts on a key is replaced.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class AvatarUploadQueueInsertAdapter: EntityInsertAdapter<AvatarUploadItem>() {
    override fun createQuery(): String {
        // nullif(?, 0) inserts an id of 0 as NULL. Any other id is kept and replaces the row with
        // that key.
        return "INSERT OR REPLACE INTO `avatar_upload_queue` (`_id`,`contact_id`,`social_network_type`,`social_network_id`,`data_source_num`,`upload_key`,`image_url`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
    }

    /**
     * Indexes follow the column order in createQuery, and nullable fields bind NULL explicitly.
     */
    override fun bind(statement: SQLiteStatement, entity: AvatarUploadItem) {
        statement.bindLong(1, entity.id)
        if (entity.contactId == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, entity.contactId)
        }
        statement.bindText(3, entity.socialNetworkType)
        if (entity.socialNetworkId == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, entity.socialNetworkId)
        }
        statement.bindLong(5, entity.dataSourceNum.toLong())
        statement.bindText(6, entity.uploadKey)
        statement.bindText(7, entity.imageUrl)
        statement.bindLong(8, entity.createdAt)
    }
}
