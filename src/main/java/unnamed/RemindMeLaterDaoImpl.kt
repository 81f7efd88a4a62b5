/*
 * Room DAO implementation for remind_me_later. Each method prepares SQL and runs it on a pooled
 * connection through performBlocking. Writes run as non-read-only transactions and reads as
 * read-only work outside a transaction. Every prepared statement is closed in a finally block, so
 * it is released even when binding, stepping or column lookup throws. Read methods map rows to
 * RemindMeLaterDTO in the same way, using isNull checks to keep absent values distinct from zero
 * or empty.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.dormezo.db.remind_me_later.RemindMeLaterDTO

import kotlin.reflect.KClass

class RemindMeLaterDaoImpl(
    private val __db: RoomDatabase,
) : RemindMeLaterDao() {
    /**
     * Backs insert. With OR REPLACE, an item whose _id is already stored overwrites that row
     * instead of failing.
     */
    private val __insertReplaceAdapterOfRemindMeLaterDTO =
        ReplaceInsertAdapter()

    private val __insertAdapterOfRemindMeLaterDTO = AbortInsertAdapter()

    /**
     * Returns the row id of the inserted row. An item with id 0 gets a newly assigned id, while an
     * existing id keeps its value.
     */
    public override fun insert(item: RemindMeLaterDTO): Long = performBlocking(__db, false, true) { _connection ->
            __insertReplaceAdapterOfRemindMeLaterDTO.insertAndReturnId(_connection, item)
        }

    /**
     * Deletes every row whose _id is in ids and returns how many rows were removed.
     */
    public override fun deleteByIds(ids: Collection<Long>): Int {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM remind_me_later WHERE _id IN(")
        val _inputSize = ids.size
        // Writes one comma-separated placeholder per id, so three ids give "IN(?,?,?)". The SQL
        // depends only on the count, which is why it is built before a connection is acquired.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Binding starts at index 1 and follows the iteration order of the collection,
                // matching the placeholder order.
                for (_item: Long in ids) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
                // Reads the connection's change count after the single step, so the result counts
                // only rows this statement removed. With duplicate ids such as [5, 5], a row is
                // deleted at most once and the result is at most 1.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the number of rows matched by the id, which is 0 when none exist.
     */
    public override fun deleteById(id: Long): Int {
        val _sql: String = "DELETE FROM remind_me_later WHERE _id = ?"
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns all rows sorted by remind_time. In SQLite, rows with a NULL remind_time come first
     * in ascending order. An empty table yields an empty list.
     */
    public override fun getAllOrderedByRemindTime(): List<RemindMeLaterDTO> {
        val _sql: String = "SELECT * FROM remind_me_later ORDER BY remind_time ASC"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column positions are resolved by name once, before the loop. A missing column
                // throws instead of reading the wrong field.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contact_key")
                val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "display_name")
                val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
                val _columnIndexOfRemindTime: Int = getColumnIndexOrThrow(_stmt, "remind_time")
                val _result: MutableList<RemindMeLaterDTO> = mutableListOf()
                // Each step advances to the next row and returns false after the last one.
                while (_stmt.step()) {
                    val _item: RemindMeLaterDTO
                    val _tmpId: Long
                    // _id is read without a null check and is always stored as a non-null Long.
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpContactKey: String?
                    if (_stmt.isNull(_columnIndexOfContactKey)) {
                        _tmpContactKey = null
                    } else {
                        _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
                    }
                    val _tmpDisplayName: String?
                    if (_stmt.isNull(_columnIndexOfDisplayName)) {
                        _tmpDisplayName = null
                    } else {
                        _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
                    }
                    val _tmpPhoneNumber: String?
                    if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
                        _tmpPhoneNumber = null
                    } else {
                        _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
                    }
                    val _tmpRemindTime: Long?
                    if (_stmt.isNull(_columnIndexOfRemindTime)) {
                        _tmpRemindTime = null
                    } else {
                        _tmpRemindTime = _stmt.getLong(_columnIndexOfRemindTime)
                    }
                    _item =
                            RemindMeLaterDTO(_tmpId,_tmpContactKey,_tmpDisplayName,_tmpPhoneNumber,_tmpRemindTime)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the row with this _id, or null when no row matches.
     */
    public override fun getById(id: Long): RemindMeLaterDTO? {
        val _sql: String = "SELECT * FROM remind_me_later WHERE _id= ?"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The id is bound before the first step, because stepping runs the query.
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contact_key")
                val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "display_name")
                val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
                val _columnIndexOfRemindTime: Int = getColumnIndexOrThrow(_stmt, "remind_time")
                val _result: RemindMeLaterDTO?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpContactKey: String?
                    if (_stmt.isNull(_columnIndexOfContactKey)) {
                        _tmpContactKey = null
                    } else {
                        _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
                    }
                    val _tmpDisplayName: String?
                    if (_stmt.isNull(_columnIndexOfDisplayName)) {
                        _tmpDisplayName = null
                    } else {
                        _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
                    }
                    val _tmpPhoneNumber: String?
                    if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
                        _tmpPhoneNumber = null
                    } else {
                        _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
                    }
                    val _tmpRemindTime: Long?
                    if (_stmt.isNull(_columnIndexOfRemindTime)) {
                        _tmpRemindTime = null
                    } else {
                        _tmpRemindTime = _stmt.getLong(_columnIndexOfRemindTime)
                    }
                    _result =
                            RemindMeLaterDTO(_tmpId,_tmpContactKey,_tmpDisplayName,_tmpPhoneNumber,_tmpRemindTime)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Looks up a row by exact text match on phone_number, returning null when no row matches.
     */
    public override fun getByPhoneNumber(phoneNumber: String): RemindMeLaterDTO? {
        val _sql: String = "SELECT * FROM remind_me_later WHERE phone_number = ?"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, phoneNumber)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contact_key")
                val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "display_name")
                val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
                val _columnIndexOfRemindTime: Int = getColumnIndexOrThrow(_stmt, "remind_time")
                val _result: RemindMeLaterDTO?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpContactKey: String?
                    if (_stmt.isNull(_columnIndexOfContactKey)) {
                        _tmpContactKey = null
                    } else {
                        _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
                    }
                    val _tmpDisplayName: String?
                    if (_stmt.isNull(_columnIndexOfDisplayName)) {
                        _tmpDisplayName = null
                    } else {
                        _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
                    }
                    val _tmpPhoneNumber: String?
                    if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
                        _tmpPhoneNumber = null
                    } else {
                        _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
                    }
                    val _tmpRemindTime: Long?
                    if (_stmt.isNull(_columnIndexOfRemindTime)) {
                        _tmpRemindTime = null
                    } else {
                        _tmpRemindTime = _stmt.getLong(_columnIndexOfRemindTime)
                    }
                    _result =
                            RemindMeLaterDTO(_tmpId,_tmpContactKey,_tmpDisplayName,_tmpPhoneNumber,_tmpRemindTime)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * getTypeList always returns an empty list.
     */
    public companion object {
        public fun getTypeList(): List<KClass<*>> = listOf()
    }
}
