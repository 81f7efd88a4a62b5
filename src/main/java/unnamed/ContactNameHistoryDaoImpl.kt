/*
 * Room data access for the contact_name_history table: inserting a batch, reading all rows,
 * looking up a last update time by contact id or key, and deleting by a list of ids. Each method
 * runs its SQL through performBlocking on the given database. Reads run without a transaction and
 * writes run inside one, and every prepared statement is closed in a finally block. Inserts go
 * through ContactInsertAdapter, so a row that conflicts on a key is replaced.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

class ContactNameHistoryDaoImpl(
    private val database: RoomDatabase,
) : ContactNameHistoryDao {
    private val insertAdapter: EntityInsertAdapter<ContactNameHistory> = ContactInsertAdapter()

    override fun insertAll(items: List<ContactNameHistory>) {
        // Writable connection inside a transaction, so if one insert in the batch throws, the
        // whole batch is rolled back.
        performBlocking(database, false, true) { connection ->
            insertAdapter.insert(connection, items)
        }
    }

    override fun getAll(): List<ContactNameHistory> {
        return performBlocking(database, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM contact_name_history")
            try {
                // Columns are looked up by name, so the column order of SELECT * does not matter;
                // a missing column throws.
                val columnIndexOfContactId = getColumnIndexOrThrow(statement, "contact_id")
                val columnIndexOfContactKey = getColumnIndexOrThrow(statement, "contact_key")
                val columnIndexOfDisplayName = getColumnIndexOrThrow(statement, "display_name")
                val columnIndexOfLastUpdateTimestamp =
                    getColumnIndexOrThrow(statement, "last_update_timestamp")

                buildList {
                    // Each step advances one row; nullable columns are checked with isNull first,
                    // so SQL NULL becomes Kotlin null rather than a default value.
                    while (statement.step()) {
                        add(
                            ContactNameHistory(
                                contactId = statement.getText(columnIndexOfContactId),
                                contactKey = if (statement.isNull(columnIndexOfContactKey)) {
                                    null
                                } else {
                                    statement.getText(
                                        columnIndexOfContactKey
                                    )
                                },
                                displayName = if (statement.isNull(columnIndexOfDisplayName)) {
                                    null
                                } else {
                                    statement.getText(
                                        columnIndexOfDisplayName
                                    )
                                },
                                lastUpdateTimestamp = if (statement.isNull(columnIndexOfLastUpdateTimestamp)) {
                                    null
                                } else {
                                    statement.getLong(
                                        columnIndexOfLastUpdateTimestamp
                                    )
                                },
                            )
                        )
                    }
                }
            } finally {
                // Closed even if reading a row throws.
                statement.close()
            }
        }
    }

    override fun getLastUpdateByContactId(contactId: String): Long? {
        return performBlocking(database, true, false) { connection ->
            val statement =
                connection.prepare("SELECT last_update_timestamp FROM contact_name_history WHERE contact_id = ? LIMIT 1")
            try {
                statement.bindText(1, contactId)
                // Returns null both when no row matches and when the matching row's timestamp is
                // NULL; LIMIT 1 keeps only the first match.
                if (statement.step() && !statement.isNull(0)) statement.getLong(0) else null
            } finally {
                statement.close()
            }
        }
    }

    override fun getLastUpdateByContactKey(contactKey: String): Long? {
        return performBlocking(database, true, false) { connection ->
            val statement =
                connection.prepare("SELECT last_update_timestamp FROM contact_name_history WHERE contact_key = ? LIMIT 1")
            try {
                statement.bindText(1, contactKey)
                // Same null rule as the contact id lookup, keyed on contact_key.
                if (statement.step() && !statement.isNull(0)) statement.getLong(0) else null
            } finally {
                statement.close()
            }
        }
    }

    override fun deleteByContactIds(contactIds: List<String>) {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM contact_name_history WHERE contact_id IN (")
        // The SQL is built before opening a connection; for three ids it becomes IN (?,?,?), one
        // placeholder per id.
        appendPlaceholders(_stringBuilder, contactIds.size)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performBlocking(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Bind indexes start at 1 and follow list order, matching the placeholders
                // appended above.
                var _argIndex: Int = 1
                val iterator: Iterator<String> = contactIds.iterator()
                while (iterator.hasNext()) {
                    val _item: String = iterator.next()
                    _stmt.bindText(_argIndex, _item)
                    ++_argIndex
                }
                // A single step runs the DELETE, which returns no rows to read.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    companion object {
        /**
         * No type converters are needed, since every column is bound as text or integer.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
