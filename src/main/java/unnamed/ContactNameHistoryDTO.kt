package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * contact_id is the primary key, so the table holds at most one row per contact; other columns may
 * be null.
 */
@Entity(tableName = "contact_name_history")
data class ContactNameHistoryDTO(@ColumnInfo(name = "contact_id") @PrimaryKey val contactId: String,
                              @ColumnInfo(name = "contact_key") val contactKey: String?,
                              @ColumnInfo(name = "display_name") val displayName: String?,
                              @ColumnInfo(name = "last_update_timestamp") val lastUpdateTimestamp: Long?)

/**
 * The stored name history row under the name its DAO and MetadataHelper use.
 */
typealias ContactNameHistory = ContactNameHistoryDTO
