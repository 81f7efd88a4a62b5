/*
 * Reads and writes the missed_call_trigger_count table through Room's statement API. Every date
 * passes through RoomTypeConverters as text in both directions, so SQL compares dates as strings.
 * Queries run on a read-only connection outside a transaction. Deletes, inserts and the two
 * methods delegating to MissedCallTriggerDaoBase run on a writable connection inside a transaction
 * via performBlocking.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import java.time.LocalDate
import kotlin.reflect.KClass

class MissedCallTriggerDao(private val db: RoomDatabase) : MissedCallTriggerDaoBase() {
    /**
     * Converts LocalDate to and from the text stored in the date column; every bind and every read
     * in this DAO goes through it.
     */
    private val localDateConverter: RoomTypeConverters = RoomTypeConverters()

    // An id of 0 is stored as NULL so that SQLite assigns a new row id
    private val insertAdapter: EntityInsertAdapter<MissedCallTriggerCount> =
        object : EntityInsertAdapter<MissedCallTriggerCount>() {
            // On a conflict SQLite deletes the existing row and inserts the new one, so inserting
            // an id that already exists overwrites that row rather than failing.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `missed_call_trigger_count` (`_id`,`phone_number`,`date`,`trigger_count`) VALUES (nullif(?, 0),?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: MissedCallTriggerCount) {
                statement.bindLong(1, entity.rowId)
                statement.bindText(2, entity.phoneNumber)
                statement.bindText(3, localDateConverter.dateToString(entity.date))
                statement.bindLong(4, entity.triggerCount.toLong())
            }
        }

    /**
     * Removes every row whose stored date text sorts strictly before the given date's text; rows
     * on that date stay. The comparison is textual, so it follows calendar order only if
     * dateToString produces text that sorts chronologically.
     */
    override fun deleteBeforeDate(date: LocalDate) {
        val sql = "DELETE FROM missed_call_trigger_count WHERE ? > date"
        // Requests a writable connection inside a transaction; the finally block closes the
        // statement even when binding or stepping throws.
        return performBlocking(db, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, localDateConverter.dateToString(date))
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    // Runs the base implementation inside a transaction
    override fun getByPhoneNumbers(phoneNumbers: Set<String>): List<MissedCallTriggerCount>? {
        return performBlocking(db, false, true) { connection ->
            super@MissedCallTriggerDao.getByPhoneNumbers(phoneNumbers)
        }
    }

    /**
     * Builds one placeholder per number, so the IN list grows with the collection. The numbers are
     * then bound in iteration order starting at index 1, because SQLite parameter indexes are
     * 1-based.
     */
    override fun findByPhoneNumbers(phoneNumbers: Collection<String>): List<MissedCallTriggerCount> {
        val builder = StringBuilder()
        builder.append("SELECT * FROM missed_call_trigger_count WHERE phone_number IN (")
        appendPlaceholders(builder, phoneNumbers.size)
        builder.append(")")
        val sql = builder.toString()
        // Read-only connection with no transaction, unlike the write methods.
        return performBlocking(db, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                var argIndex = 1
                for (phoneNumber in phoneNumbers) {
                    statement.bindText(argIndex, phoneNumber)
                    argIndex++
                }
                // Column positions are looked up by name once, before stepping; a missing column
                // throws.
                val idIndex = getColumnIndexOrThrow(statement, "_id")
                val phoneNumberIndex = getColumnIndexOrThrow(statement, "phone_number")
                val dateIndex = getColumnIndexOrThrow(statement, "date")
                val triggerCountIndex = getColumnIndexOrThrow(statement, "trigger_count")
                val result = mutableListOf<MissedCallTriggerCount>()
                while (statement.step()) {
                    val id = statement.getLong(idIndex)
                    val rowPhoneNumber = statement.getText(phoneNumberIndex)
                    val dateText = statement.getText(dateIndex)
                    // A date the converter cannot turn into a LocalDate aborts the whole query
                    // with IllegalStateException.
                    val rowDate = localDateConverter.stringToDate(dateText)
                        ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDate', but it was NULL.")
                    val triggerCount = statement.getLong(triggerCountIndex).toInt()
                    result.add(MissedCallTriggerCount(id, rowPhoneNumber, rowDate, triggerCount))
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    override fun findByDateAndMinCount(date: LocalDate, minCount: Int): List<MissedCallTriggerCount> {
        // Matches rows on exactly the given date whose count is at least minCount. For minCount 3,
        // a row counting 2 is skipped, while rows counting 3 or 5 are returned.
        val sql = "Select * FROM missed_call_trigger_count WHERE ? = date AND trigger_count >= ? "
        return performBlocking(db, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, localDateConverter.dateToString(date))
                statement.bindLong(2, minCount.toLong())
                val idIndex = getColumnIndexOrThrow(statement, "_id")
                val phoneNumberIndex = getColumnIndexOrThrow(statement, "phone_number")
                val dateIndex = getColumnIndexOrThrow(statement, "date")
                val triggerCountIndex = getColumnIndexOrThrow(statement, "trigger_count")
                val result = mutableListOf<MissedCallTriggerCount>()
                while (statement.step()) {
                    val id = statement.getLong(idIndex)
                    val phoneNumber = statement.getText(phoneNumberIndex)
                    val dateText = statement.getText(dateIndex)
                    val rowDate = localDateConverter.stringToDate(dateText)
                        ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDate', but it was NULL.")
                    val triggerCount = statement.getLong(triggerCountIndex).toInt()
                    result.add(MissedCallTriggerCount(id, phoneNumber, rowDate, triggerCount))
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    // Runs the base implementation inside a transaction
    override fun upsert(date: LocalDate, pendingTriggerDao: MissedCallPendingTriggerDao, batchTagId: Long) {
        performBlocking(db, false, true) { connection ->
            super@MissedCallTriggerDao.upsert(date, pendingTriggerDao, batchTagId)
        }
    }

    /**
     * Inserts all entities through the insert adapter in one transaction and returns the resulting
     * row ids boxed in an array.
     */
    override fun insert(triggers: Collection<MissedCallTriggerCount>): Array<out Long> {
        return performBlocking(db, false, true) { connection ->
            insertAdapter.insertAndReturnIdsArrayBox(connection, triggers)
        }
    }

    companion object {
        /**
         * Declares no additional type converter classes.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
