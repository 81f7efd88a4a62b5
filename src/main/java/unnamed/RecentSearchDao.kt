/*
 * Room DAO for the recent_search table, with an insert adapter whose query replaces any
 * conflicting row.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

class RecentSearchDao(private val db: RoomDatabase) : RecentSearchDaoContract {
    private val insertAdapter = RecentSearchInsertAdapter()

    class RecentSearchInsertAdapter : EntityInsertAdapter<RecentSearch>() {
        override fun bind(statement: SQLiteStatement, entity: RecentSearch) {
            // Binding indexes 1 and 2 follow the column order of the placeholders in the INSERT
            // query.
            statement.bindText(1, entity.searchQuery)
            statement.bindLong(2, entity.timestamp)
        }

        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `recent_search` (`search_query`,`timestamp`) VALUES (?,?)"
        }
    }

    companion object {

        fun getRequiredConverters(): List<KClass<*>> {
            // No type converters are needed for this entity.
            return emptyList()
        }
    }
}
