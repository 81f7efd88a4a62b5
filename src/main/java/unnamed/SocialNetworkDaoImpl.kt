/*
 * Stores and reads SocialNetworkEntry rows in the offline_social_networks table through a Room
 * database. Each write (insertAll, deleteAll, replaceAll) runs inside a write transaction on a
 * connection from performBlocking, which blocks the calling thread. findByPhoneNumber runs on a
 * read-only connection. The single insert adapter, built in init, owns the INSERT OR REPLACE text
 * and the parameter binding that insertAll reuses. Reads map columns to constructor arguments by
 * name, so the column order in the table does not matter.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SocialNetworkDaoImpl(
    __db: RoomDatabase,
) : OfflineSocialNetworkDao() {
    /**
     * Database handle that every method passes to performBlocking to obtain a connection.
     */
    private val __db: RoomDatabase

    /**
     * Built once per DAO; holds the insert SQL and the per-entity binding used by insertAll.
     */
    private val __insertAdapterOfSocialNetworkEntry: EntityInsertAdapter<SocialNetworkEntry>
    init {
        this.__db = __db
        this.__insertAdapterOfSocialNetworkEntry = object : EntityInsertAdapter<SocialNetworkEntry>() {
            // Columns and ? placeholders line up one-to-one with bind's indexes 1 to 11, so adding
            // a column means changing both. nullif turns an id of 0 into NULL, letting SQLite
            // assign a fresh _id; e.g. id 0 inserts a new row, while id 5 replaces any existing
            // row with _id 5 because of OR REPLACE.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `offline_social_networks` (`_id`,`social_network_type`,`social_network_id`,`id_type`,`thumbnail`,`phone_number`,`first_name`,`middle_name`,`last_name`,`profile_url`,`username`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: SocialNetworkEntry) {
                // Index 1 is _id; it is bound as a plain long, and the nullif in the SQL handles
                // the 0 case.
                statement.bindLong(index = 1, value = entity.id)
                val _tmpSocialNetworkType: String? = entity.socialNetworkType
                // Each nullable text field is bound as SQL NULL when absent, since bindText takes
                // only a non-null String.
                if (_tmpSocialNetworkType == null)
                    statement.bindNull(index = 2)
                else
                    statement.bindText(index = 2, value = _tmpSocialNetworkType)
                val _tmpSocialNetworkId: String? = entity.socialNetworkId
                if (_tmpSocialNetworkId == null)
                    statement.bindNull(index = 3)
                else
                    statement.bindText(index = 3, value = _tmpSocialNetworkId)
                // idType is an Int, widened to the long that bindLong expects.
                statement.bindLong(index = 4, value = entity.idType.toLong())
                val _tmpThumbnail: String? = entity.thumbnail
                if (_tmpThumbnail == null)
                    statement.bindNull(index = 5)
                else
                    statement.bindText(index = 5, value = _tmpThumbnail)
                // phoneNumber is non-null in the entity, so it is bound without a null check.
                statement.bindText(index = 6, value = entity.phoneNumber)
                val _tmpFirstName: String? = entity.firstName
                if (_tmpFirstName == null)
                    statement.bindNull(index = 7)
                else
                    statement.bindText(index = 7, value = _tmpFirstName)
                val _tmpMiddleName: String? = entity.middleName
                if (_tmpMiddleName == null)
                    statement.bindNull(index = 8)
                else
                    statement.bindText(index = 8, value = _tmpMiddleName)
                val _tmpLastName: String? = entity.lastName
                if (_tmpLastName == null)
                    statement.bindNull(index = 9)
                else
                    statement.bindText(index = 9, value = _tmpLastName)
                val _tmpProfileUrl: String? = entity.profileUrl
                if (_tmpProfileUrl == null)
                    statement.bindNull(index = 10)
                else
                    statement.bindText(index = 10, value = _tmpProfileUrl)
                val _tmpUsername: String? = entity.username
                if (_tmpUsername == null)
                    statement.bindNull(index = 11)
                else
                    statement.bindText(index = 11, value = _tmpUsername)
            }
        }
    }

    /**
     * Runs the parent class's replaceAll inside one write transaction, so all its steps commit
     * together or none do.
     */
    override fun replaceAll(items: Collection<SocialNetworkEntry>) {
        performBlocking(__db, false, true) { _connection ->
            super@SocialNetworkDaoImpl.replaceAll(items)
        }
    }

    /**
     * Removes every row of the table inside a write transaction.
     */
    public override fun deleteAll() {
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM offline_social_networks")
            try {
                // A single step executes the DELETE; it produces no rows.
                _stmt.step()
            } finally {
                // Closed in finally so the prepared statement is released even if step throws.
                _stmt.close()
            }
        }
    }

    /**
     * Returns all entries whose phone_number equals the argument exactly as stored text; a
     * differently formatted number finds nothing, and no match yields an empty list.
     */
    public override fun findByPhoneNumber(phoneNumber: String): List<SocialNetworkEntry> {
        val _sql: String = "SELECT * FROM offline_social_networks WHERE phone_number= ?"
        // Opens a read-only connection with no transaction, since the query only reads.
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(index = _argIndex, value = phoneNumber)
                // Column positions are looked up by name once before the loop, and
                // getColumnIndexOrThrow throws if a column is absent, so the mapping fails fast on
                // a schema mismatch.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(stmt = _stmt, name = "_id")
                val _columnIndexOfSocialNetworkType: Int = getColumnIndexOrThrow(stmt =
                        _stmt, name = "social_network_type")
                val _columnIndexOfSocialNetworkId: Int = getColumnIndexOrThrow(stmt =
                        _stmt, name = "social_network_id")
                val _columnIndexOfIdType: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "id_type")
                val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "thumbnail")
                val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "phone_number")
                val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "first_name")
                val _columnIndexOfMiddleName: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "middle_name")
                val _columnIndexOfLastName: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "last_name")
                val _columnIndexOfProfileUrl: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "profile_url")
                val _columnIndexOfUsername: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "username")
                val _result: MutableList<SocialNetworkEntry> = mutableListOf<SocialNetworkEntry>()
                // step advances to the next row and returns false after the last one, ending the
                // loop.
                while (_stmt.step()) {
                    val _item: SocialNetworkEntry
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(index = _columnIndexOfId)
                    val _tmpSocialNetworkType: String?
                    if (_stmt.isNull(index = _columnIndexOfSocialNetworkType)) {
                        _tmpSocialNetworkType = null
                    } else {
                        _tmpSocialNetworkType = _stmt.getText(index = _columnIndexOfSocialNetworkType)
                    }
                    val _tmpSocialNetworkId: String?
                    if (_stmt.isNull(index = _columnIndexOfSocialNetworkId)) {
                        _tmpSocialNetworkId = null
                    } else {
                        _tmpSocialNetworkId = _stmt.getText(index = _columnIndexOfSocialNetworkId)
                    }
                    val _tmpIdType: Int
                    // Stored as an integer column and read as Long, then narrowed with toInt,
                    // which keeps only the low 32 bits.
                    _tmpIdType = _stmt.getLong(index = _columnIndexOfIdType).toInt()
                    val _tmpThumbnail: String?
                    if (_stmt.isNull(index = _columnIndexOfThumbnail)) {
                        _tmpThumbnail = null
                    } else {
                        _tmpThumbnail = _stmt.getText(index = _columnIndexOfThumbnail)
                    }
                    val _tmpPhoneNumber: String
                    // Read without a null check because the entity field is non-null.
                    _tmpPhoneNumber = _stmt.getText(index = _columnIndexOfPhoneNumber)
                    val _tmpFirstName: String?
                    if (_stmt.isNull(index = _columnIndexOfFirstName)) {
                        _tmpFirstName = null
                    } else {
                        _tmpFirstName = _stmt.getText(index = _columnIndexOfFirstName)
                    }
                    val _tmpMiddleName: String?
                    if (_stmt.isNull(index = _columnIndexOfMiddleName)) {
                        _tmpMiddleName = null
                    } else {
                        _tmpMiddleName = _stmt.getText(index = _columnIndexOfMiddleName)
                    }
                    val _tmpLastName: String?
                    if (_stmt.isNull(index = _columnIndexOfLastName)) {
                        _tmpLastName = null
                    } else {
                        _tmpLastName = _stmt.getText(index = _columnIndexOfLastName)
                    }
                    val _tmpProfileUrl: String?
                    if (_stmt.isNull(index = _columnIndexOfProfileUrl)) {
                        _tmpProfileUrl = null
                    } else {
                        _tmpProfileUrl = _stmt.getText(index = _columnIndexOfProfileUrl)
                    }
                    val _tmpUsername: String?
                    if (_stmt.isNull(index = _columnIndexOfUsername)) {
                        _tmpUsername = null
                    } else {
                        _tmpUsername = _stmt.getText(index = _columnIndexOfUsername)
                    }
                    // Named arguments tie each value to its SocialNetworkEntry property regardless
                    // of parameter order.
                    _item =
                            SocialNetworkEntry(id = _tmpId,
                            socialNetworkType = _tmpSocialNetworkType,
                            socialNetworkId = _tmpSocialNetworkId, idType = _tmpIdType,
                            thumbnail = _tmpThumbnail, phoneNumber = _tmpPhoneNumber,
                            firstName = _tmpFirstName, middleName = _tmpMiddleName,
                            lastName = _tmpLastName, profileUrl = _tmpProfileUrl,
                            username = _tmpUsername)
                    _result.add(element = _item)
                }
                // Last expression of the block, so the list becomes performBlocking's return
                // value.
                _result
            } finally {
                // Runs after the list is built or after any exception during mapping.
                _stmt.close()
            }
        }
    }

    /**
     * Writes every item with INSERT OR REPLACE in one write transaction; the adapter binds and
     * executes the statement per item, and an empty collection writes nothing.
     */
    public override fun insertAll(items: Collection<SocialNetworkEntry>) {
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfSocialNetworkEntry.insert(_connection, items)
        }
    }

    public companion object {
        /**
         * Empty because every column maps directly to a Long, Int or String without a type
         * converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
