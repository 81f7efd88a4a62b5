/*
 * Implements the Room data access for the `blocked_country` table. The database and two statement
 * adapters are fixed once in `init`. The insert adapter writes `id`, `phone_code` and
 * `country_code` with `INSERT OR REPLACE`. The delete adapter removes a row matched by `id` alone.
 * `findBlockedCountry` runs its own suspending read: it binds the phone and country codes, then
 * maps at most one result row back into a `BlockedCountry`.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("ClassName", "KotlinRedundantDiagnosticSuppress")
public class BlockedCountryDao2(
    `database`: RoomDatabase,
) : BlockedCountryDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfBlockedCountry: EntityInsertAdapter<BlockedCountry>

    private val __deleteAdapterOfBlockedCountry: EntityDeleteOrUpdateAdapter<BlockedCountry>
    init {
        this.__db = `database`
        this.__insertAdapterOfBlockedCountry = object : EntityInsertAdapter<BlockedCountry>() {
            // `nullif(?, 0)` turns an id of 0 into NULL, so a new entity is written without an
            // explicit key. `OR REPLACE` makes a row that clashes on a constraint be overwritten
            // instead of failing the insert.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `blocked_country` (`id`,`phone_code`,`country_code`) VALUES (nullif(?, 0),?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: BlockedCountry) {
                statement.bindLong(1, entity.id)
                // The `Int` phone code is widened to `Long` because the statement binds integers
                // only as `Long`. `findBlockedCountry` narrows it back when reading.
                statement.bindLong(2, entity.phoneCode.toLong())
                statement.bindText(3, entity.countryCode)
            }
        }
        this.__deleteAdapterOfBlockedCountry = object : EntityDeleteOrUpdateAdapter<BlockedCountry>() {
            protected override fun createQuery(): String = "DELETE FROM `blocked_country` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: BlockedCountry) {
                // Only the id is bound, so the other fields of the passed entity have no effect on
                // which row is deleted.
                statement.bindLong(1, entity.id)
            }
        }
    }

    /**
     * The flags passed to `performSuspending` make this a read-only use of a connection with no
     * transaction around it.
     */
    public override suspend fun findBlockedCountry(phoneCode: Int, countryCode: String): BlockedCountry? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM blocked_country WHERE phone_code = ? AND country_code = ? LIMIT 1"
        _connection.prepare(_sql).use { _stmt ->
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, phoneCode.toLong())
            _argIndex = 2
            _stmt.bindText(_argIndex, countryCode)
            // Column positions are looked up by name, so the code does not depend on the column
            // order of `SELECT *`. A missing column throws here, before any row is read.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfPhoneCode: Int = getColumnIndexOrThrow(_stmt, "phone_code")
            val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "country_code")
            // `step()` is false when no row matches, which yields null. With `LIMIT 1`, only the
            // first match is ever mapped.
            val _result: BlockedCountry?
            if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpPhoneCode: Int
                // The stored integer comes back as `Long` and is narrowed to the entity's `Int`
                // field.
                _tmpPhoneCode = _stmt.getLong(_columnIndexOfPhoneCode).toInt()
                val _tmpCountryCode: String
                _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
                _result = BlockedCountry(_tmpId,_tmpPhoneCode,_tmpCountryCode)
            } else {
                _result = null
            }
            return@use _result
        }
    }

    public companion object {
        /**
         * Returns an empty list: every column maps directly to an integer or text value.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
