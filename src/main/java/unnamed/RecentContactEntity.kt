/*
 * Room entity for the "recent_contact" table, keyed by lookup key, with a timestamp and a contact
 * count. Because every field has a default, the class also has a no-argument constructor.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recent_contact")
internal data class RecentContactEntity(
    @PrimaryKey
    @ColumnInfo(name = "lookup_key")
    var lookupKey: String = "",

    @ColumnInfo(name = "timestamp")
    var timestamp: Long = 0,

    @ColumnInfo(name = "times_contacted")
    var timesContacted: Int = 0,
)
