/*
 * Gives Room-backed access to the app_users_phone_numbers table, where each row holds an id and a
 * phone number. Each method borrows a connection from the RoomDatabase through performBlocking and
 * prepares its SQL on it. Reads turn every row into an AppUsersPhoneNumbersDTO, looking columns up
 * by name. Writes run on a writable connection inside a transaction, and inserts go through the
 * private adapter, which supplies the INSERT text and binds each DTO's two fields.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.dormezo.db.app_users_phone_numbers.AppUsersPhoneNumbersDTO
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class AppUsersPhoneNumbersDaoImpl(
    private val __db: RoomDatabase
) : AppUsersPhoneNumbersDao() {
    private val __insertAdapterOfAppUsersPhoneNumbersDTO: EntityInsertAdapter<AppUsersPhoneNumbersDTO> =
        AppUsersPhoneNumbersInsertAdapter()

    public override fun getAllUsers(): List<AppUsersPhoneNumbersDTO> {
        val _sql: String = "SELECT * FROM app_users_phone_numbers"
        // The flags ask for a read-only connection with no transaction; the finally block closes
        // the statement even when a column lookup or row read throws.
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Indices are found by column name once before the loop, so the table's column
                // order does not matter, and a missing column throws instead of reading the wrong
                // value.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
                val _result: MutableList<AppUsersPhoneNumbersDTO> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpPhoneNumber: String
                    _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
                    _result.add(AppUsersPhoneNumbersDTO(_tmpId, _tmpPhoneNumber))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Inside one transaction, so an exception partway through rolls back every row of this call.
     * The array holds one row id per item, in the collection's iteration order; an empty
     * collection gives an empty array.
     */
    public override fun insertAll(items: Collection<AppUsersPhoneNumbersDTO>): Array<Long> =
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfAppUsersPhoneNumbersDTO.insertAndReturnIdsArrayBox(_connection, items) as Array<Long>
        }

    // Runs the base implementation inside a transaction.
    public override fun replaceAll(list: Collection<AppUsersPhoneNumbersDTO>) {
        performBlocking(__db, false, true) { _ ->
            super.replaceAll(list)
        }
    }

    public override fun deleteAll(): Int {
        val _sql: String = "DELETE FROM app_users_phone_numbers"
        // getTotalChangedRows reads the change count from the same connection right after the
        // single step, so the result is the number of rows deleted: 0 on an empty table, 3 if
        // three rows existed.
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    private class AppUsersPhoneNumbersInsertAdapter : EntityInsertAdapter<AppUsersPhoneNumbersDTO>() {
        public override fun createQuery(): String =
            "INSERT OR ABORT INTO `app_users_phone_numbers` (`_id`,`phone_number`) VALUES (nullif(?, 0),?)"

        public override fun bind(statement: SQLiteStatement, entity: AppUsersPhoneNumbersDTO) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.phoneNumber)
        }
    }

    public companion object {
        public val emptyTableList: List<KClass<*>>
            get() = emptyList()
    }
}
