/*
 * Implements the offline caller-id DAO over the offline_caller_id table using Room's blocking
 * connection helper. Each method gets a connection through performBlocking. Deletes, inserts and
 * the two inherited operations run as writable transactions, while the phone-number lookup runs
 * read-only outside a transaction. Rows are written through the insert adapter and read back by
 * mapping columns by name into OfflineCallerIdEntity. Prepared statements are closed in finally
 * blocks, so they are released even when stepping or reading throws.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
internal class OfflineCallerIdDaoImpl(
    private val database: RoomDatabase,
) : CallerIdOfflineDao() {
    /**
     * Shared by every insertAll call. It binds each entity into the adapter's INSERT OR REPLACE
     * statement.
     */
    private val insertAdapter: EntityInsertAdapter<OfflineCallerIdEntity> =
        OfflineCallerIdInsertAdapter()

    override fun deleteAll() {
        val _sql: String = "DELETE FROM offline_caller_id"
        // Uses a writable, transactional connection. A single step runs the delete, and because
        // the statement has no WHERE clause it removes every row.
        return performBlocking(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    // Runs the inherited implementation inside a write transaction
    override fun getByPhoneNumber(phoneNumber: String): OfflineCallerIdEntity? =
        performBlocking(database, false, true) { _ ->
            super.getByPhoneNumber(phoneNumber)
        }

    override fun findByPhoneNumber(phoneNumber: String): OfflineCallerIdEntity? {
        // Rows whose name is NULL are excluded, so a stored number without a name gives null, the
        // same as no match.
        val _sql: String = "SELECT * FROM offline_caller_id WHERE phone_number = ? AND name IS NOT NULL"
        // Read-only and outside a transaction, because it only selects.
        return performBlocking(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _argIndex: Int = 1
                _stmt.bindText(_argIndex, phoneNumber)
                // Columns are looked up by name rather than by position, so a missing column
                // throws instead of being misread.
                val _columnIndexOfIId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
                val _columnIndexOfThumbnailPath: Int = getColumnIndexOrThrow(_stmt, "thumbnail_path")
                val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photo_path")
                val _columnIndexOfReportedAsSpam: Int = getColumnIndexOrThrow(_stmt, "reported_as_spam")
                val _columnIndexOfIsBigSpammer: Int = getColumnIndexOrThrow(_stmt, "is_big_spammer")
                val _result: OfflineCallerIdEntity?
                if (_stmt.step()) {
                    val _tmpIId: Long = _stmt.getLong(_columnIndexOfIId)
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    // Read without a null check, because the row matched a bound, non-null phone
                    // number.
                    val _tmpPhoneNumber: String = _stmt.getText(_columnIndexOfPhoneNumber)
                    val _tmpThumbnailPath: String?
                    if (_stmt.isNull(_columnIndexOfThumbnailPath)) {
                        _tmpThumbnailPath = null
                    } else {
                        _tmpThumbnailPath = _stmt.getText(_columnIndexOfThumbnailPath)
                    }
                    val _tmpPhotoPath: String?
                    if (_stmt.isNull(_columnIndexOfPhotoPath)) {
                        _tmpPhotoPath = null
                    } else {
                        _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
                    }
                    val _tmpReportedAsSpam: Int
                    _tmpReportedAsSpam = _stmt.getLong(_columnIndexOfReportedAsSpam).toInt()
                    val _tmpIsBigSpammer: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
                    // Any nonzero stored value maps to true: 1 or 2 both give true, and only 0
                    // gives false.
                    _tmpIsBigSpammer = _tmp_1 != 0
                    _result = OfflineCallerIdEntity(_tmpIId,_tmpName,_tmpPhoneNumber,_tmpThumbnailPath,_tmpPhotoPath,_tmpReportedAsSpam,_tmpIsBigSpammer)
                } else {
                    _result = null
                }
                return@performBlocking _result
            } finally {
                _stmt.close()
            }
        }
    }

    override fun insertAll(
        items: Collection<OfflineCallerIdEntity>,
    ) {
        // All items are inserted in one transaction, so an exception on any item rolls back the
        // whole batch.
        return performBlocking(database, false, true) { _connection ->
            insertAdapter.insert(_connection, items)
        }
    }

    // Runs the inherited implementation inside a write transaction
    override fun storeAll(offlineCallerIdDTOS: List<OfflineCallerIdEntity>?) {
        performBlocking(database, false, true) { _ ->
            super.storeAll(offlineCallerIdDTOS)
        }
    }

    public companion object {
        /**
         * Empty because every column maps directly to a primitive or a String.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
