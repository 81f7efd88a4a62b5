package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A search query of the dialer and when it was last run, in epoch milliseconds.
 */
@Entity(tableName = "recent_search")
data class RecentSearch(
    @ColumnInfo(name = "search_query")
    @PrimaryKey
    val searchQuery: String,
    @ColumnInfo(name = "timestamp")
    val timestamp: Long,
)
