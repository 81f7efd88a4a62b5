/*
 * Room entity for the blocked_range table; the pattern is the primary key, so each pattern is
 * stored once with one placement.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blocked_range")
data class BlockedRangeEntity(
    @ColumnInfo(name = "pattern") @PrimaryKey val pattern: String,
    @ColumnInfo(name = "placement") val placement: SegmentPosition,
)
