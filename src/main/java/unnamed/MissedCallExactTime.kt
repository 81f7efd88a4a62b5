/*
 * Room entity for missed-call timestamps. The unique index rejects a second row with an equal
 * timestamp, and an id of 0 lets Room generate one.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "missed_call_exact_time",
    indices = [Index("timestamp", unique = true)]
)

class MissedCallExactTime(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long,

    @ColumnInfo(name = "timestamp")
    var timestamp: Long

) {
    companion object
}
