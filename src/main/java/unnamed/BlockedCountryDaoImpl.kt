package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room DAO over the blocked_number table.
 */
public class BlockedCountryDaoImpl(
    `database`: RoomDatabase,
) : BlockedNumberDao2 {
    private val __db: RoomDatabase = `database`

    public override suspend fun findByPhoneNumber(phoneNumber: String): BlockedNumberEntity? = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM blocked_number WHERE phone_number = ? LIMIT 1"
        _connection.prepare(_sql).use { _stmt: SQLiteStatement ->
            _stmt.bindText(1, phoneNumber)
            val _columnIndexOfNormalizedPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
            val _result: BlockedNumberEntity?
            if (_stmt.step()) {
                _result = BlockedNumberEntity(_stmt.getText(_columnIndexOfNormalizedPhoneNumber))
            } else {
                _result = null
            }
            return@use _result
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
