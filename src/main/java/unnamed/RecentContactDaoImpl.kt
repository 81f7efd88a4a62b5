/*
 * Room DAO implementation for the recent_contact table. It holds the database and two statement
 * adapters that are built once in init. The insert adapter writes lookup key, timestamp and
 * contact count with INSERT OR REPLACE, so a row that conflicts on a key is replaced instead of
 * raising an error. The delete adapter removes rows by lookup_key.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(
    "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION_CAST",
    "RedundantVisibilityModifier"
)
public class RecentContactDaoImpl(
    __db: RoomDatabase,
) : RecentContactDao {
    private val __db: RoomDatabase

    private val __insertAdapter: EntityInsertAdapter<RecentContactEntity>

    private val __deleteAdapter: EntityDeleteOrUpdateAdapter<RecentContactEntity>

    init {
        this.__db = __db
        this.__insertAdapter = object : EntityInsertAdapter<RecentContactEntity>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `recent_contact` (`lookup_key`,`timestamp`,`times_contacted`) VALUES (?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: RecentContactEntity) {
                // Placeholders are bound 1-based, in the column order of the INSERT statement.
                statement.bindText(1, entity.lookupKey)
                statement.bindLong(2, entity.timestamp)
                // SQLite integers are bound as long, so the count is widened.
                statement.bindLong(3, entity.timesContacted.toLong())
            }
        }
        this.__deleteAdapter = object : EntityDeleteOrUpdateAdapter<RecentContactEntity>() {
            protected override fun createQuery(): String =
                "DELETE FROM `recent_contact` WHERE `lookup_key` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: RecentContactEntity) {
                // Only the lookup key is bound, matching the single placeholder in the WHERE
                // clause.
                statement.bindText(1, entity.lookupKey)
            }
        }
    }

    public companion object {
        /**
         * This DAO uses no type converters, so the list is empty.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
