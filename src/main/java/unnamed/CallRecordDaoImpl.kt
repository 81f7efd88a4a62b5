/*
 * Stores and reads call recordings and the device audio settings they were captured with, using
 * Room over two SQLite tables linked by a nullable config id. Writes go either through adapters
 * that bind entity fields to positional parameters or through hand-prepared statements, and
 * performBlocking runs each one. Reads either return lists directly or wrap the query in RxJava,
 * so observers re-query when a watched table changes. Each query looks up column positions by name
 * before stepping rows, and closes its statement in a finally block. Two composite operations
 * reuse inherited logic but run it inside a write transaction opened here.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.reflect.KClass

/**
 * Room implementation of [CallRecordDao2] over the call_record and call_record_config tables.
 */
class CallRecordDaoImpl(private val db: RoomDatabase) : CallRecordDao2() {

    /**
     * Binds a CallRecordDto into the seven-parameter INSERT below; parameter positions must match
     * the column list in createQuery one for one.
     */
    private val callRecordInsertAdapter: EntityInsertAdapter<CallRecordDto> =
        object : EntityInsertAdapter<CallRecordDto>() {
            public override fun bind(statement: SQLiteStatement, entity: CallRecordDto) {
                // An id of 0 passes through nullif(?, 0) and becomes NULL, so SQLite assigns a new
                // row id; any other id is inserted as given.
                statement.bindLong(1, entity.id)
                val phoneNumber = entity.phoneNumber
                // phoneNumber and configId are the only nullable fields bound here, so they alone
                // need bindNull.
                if (phoneNumber == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, phoneNumber)
                }
                statement.bindText(3, entity.filePath)
                statement.bindLong(4, entity.startTime)
                statement.bindLong(5, entity.duration)
                statement.bindText(6, entity.callType)
                val configId = entity.configId
                if (configId == null) {
                    statement.bindNull(7)
                    // Position 7 is the last parameter, so returning early leaves nothing unbound.
                    return
                }
                statement.bindLong(7, configId)
            }

            // OR ABORT makes a key conflict throw instead of replacing or skipping the existing
            // record.
            public override fun createQuery(): String =
                "INSERT OR ABORT INTO `call_record` (`call_record_id`,`phoneNumber`,`filePath`,`startTime`,`duration`,`callType`,`config_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
        }

    /**
     * Binds a CallRecordConfigDto into the six-parameter INSERT below, with the same nullif step
     * turning id 0 into a generated id.
     */
    private val callRecordConfigInsertAdapter: EntityInsertAdapter<CallRecordConfigDto> =
        object : EntityInsertAdapter<CallRecordConfigDto>() {
            public override fun bind(statement: SQLiteStatement, entity: CallRecordConfigDto) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.reportedState)
                statement.bindText(3, entity.manufacturer)
                statement.bindText(4, entity.model)
                // osSdk and audioSource are Ints widened to Long because SQLiteStatement binds
                // integers as Long.
                statement.bindLong(5, entity.osSdk.toLong())
                statement.bindLong(6, entity.audioSource.toLong())
            }

            // OR IGNORE turns a conflicting insert into a no-op instead of an error;
            // insertAndReturnId then reports -1 rather than a row id.
            public override fun createQuery(): String =
                "INSERT OR IGNORE INTO `call_record_config` (`call_record_config_id`,`reported_state`,`manufacturer`,`model`,`os_sdk`,`audio_source`) VALUES (nullif(?, 0),?,?,?,?,?)"
        }

    /**
     * Binds a CallRecordDto into an UPDATE that rewrites every column of the row whose id matches.
     */
    private val callRecordUpdateAdapter: EntityDeleteOrUpdateAdapter<CallRecordDto> =
        object : EntityDeleteOrUpdateAdapter<CallRecordDto>() {
            public override fun bind(statement: SQLiteStatement, entity: CallRecordDto) {
                // Position 1 sets call_record_id to the entity's own id, so the key is rewritten
                // to the same value it is matched by at position 8.
                statement.bindLong(1, entity.id)
                val phoneNumber = entity.phoneNumber
                if (phoneNumber == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, phoneNumber)
                }
                statement.bindText(3, entity.filePath)
                statement.bindLong(4, entity.startTime)
                statement.bindLong(5, entity.duration)
                statement.bindText(6, entity.callType)
                val configId = entity.configId
                if (configId == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, configId)
                }
                // This is the WHERE id; if no row has it, the update changes nothing.
                statement.bindLong(8, entity.id)
            }

            public override fun createQuery(): String =
                "UPDATE OR ABORT `call_record` SET `call_record_id` = ?,`phoneNumber` = ?,`filePath` = ?,`startTime` = ?,`duration` = ?,`callType` = ?,`config_id` = ? WHERE `call_record_id` = ?"
        }

    /**
     * Deletes the row with this id; an unknown id deletes nothing and raises no error.
     */
    override fun deleteCallRecordById(callRecordId: Long) {
        // The arguments are isReadOnly = false and inTransaction = true, so the delete runs on a
        // writer connection inside a transaction.
        performBlocking(db, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM call_record WHERE call_record_id = ?")
            try {
                statement.bindLong(1, callRecordId)
                // A single step executes the DELETE; there are no result rows to read.
                statement.step()
            } finally {
                // Closing in finally releases the prepared statement even if binding or stepping
                // throws.
                statement.close()
            }
        }
    }

    /**
     * Builds one DELETE with one placeholder per id, so the SQL text depends on the list size. For
     * example, ids [4, 9] give "IN(?,?)", with 4 bound at index 1 and 9 at index 2.
     */
    override fun deleteCallRecordsByIds(callRecordIds: List<Long>) {
        val builder = StringBuilder()
        builder.append("DELETE FROM call_record WHERE call_record_id IN(")
        // An empty list yields IN(), which SQLite accepts and which matches no row.
        appendPlaceholders(builder, callRecordIds.size)
        val sql = builder.append(")").toString()
        performBlocking(db, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                // SQLite parameter indices start at 1 and follow the order of the list.
                var index = 1
                for (callRecordId in callRecordIds) {
                    statement.bindLong(index, callRecordId)
                    index++
                }
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Emits every record with its config, newest startTime first, and emits again whenever
     * call_record or call_record_config is written.
     */
    override fun observeCallRecordsWithConfig(): Observable<List<CallRecordWithConfigDTO>> {
        // The second argument runs each re-query in a transaction, and the table array names the
        // tables whose changes trigger it.
        return RxRoom.createObservable(db, true, arrayOf("call_record", "call_record_config")) { connection ->
            val statement = connection.prepare(
                "SELECT * FROM call_record LEFT JOIN call_record_config ON call_record.config_id = call_record_config.call_record_config_id ORDER BY startTime DESC"
            )
            try {
                // The SELECT * over the join is read by column name; this works because no column
                // name appears in both tables.
                val idIndex = getColumnIndexOrThrow(statement, "call_record_id")
                val phoneNumberIndex = getColumnIndexOrThrow(statement, "phoneNumber")
                val filePathIndex = getColumnIndexOrThrow(statement, "filePath")
                val startTimeIndex = getColumnIndexOrThrow(statement, "startTime")
                val durationIndex = getColumnIndexOrThrow(statement, "duration")
                val callTypeIndex = getColumnIndexOrThrow(statement, "callType")
                val configIdIndex = getColumnIndexOrThrow(statement, "config_id")
                val configRowIdIndex = getColumnIndexOrThrow(statement, "call_record_config_id")
                val reportedStateIndex = getColumnIndexOrThrow(statement, "reported_state")
                val manufacturerIndex = getColumnIndexOrThrow(statement, "manufacturer")
                val modelIndex = getColumnIndexOrThrow(statement, "model")
                val osSdkIndex = getColumnIndexOrThrow(statement, "os_sdk")
                val audioSourceIndex = getColumnIndexOrThrow(statement, "audio_source")
                val result = mutableListOf<CallRecordWithConfigDTO>()
                while (statement.step()) {
                    val id = statement.getLong(idIndex)
                    val phoneNumber = if (statement.isNull(phoneNumberIndex)) null else statement.getText(phoneNumberIndex)
                    val filePath = statement.getText(filePathIndex)
                    val startTime = statement.getLong(startTimeIndex)
                    val duration = statement.getLong(durationIndex)
                    val callType = statement.getText(callTypeIndex)
                    // configId comes from the record row itself, so it can be non-null while every
                    // joined config column is null, when no call_record_config row has that id.
                    val configId = if (statement.isNull(configIdIndex)) null else statement.getLong(configIdIndex)
                    val record = CallRecordDto(id, phoneNumber, filePath, startTime, duration, callType, configId)
                    val config: CallRecordConfigDto?
                    // LEFT JOIN: every config column is null when the record has no config row
                    if (statement.isNull(configRowIdIndex) && statement.isNull(reportedStateIndex)
                        && statement.isNull(manufacturerIndex) && statement.isNull(modelIndex)
                        && statement.isNull(osSdkIndex) && statement.isNull(audioSourceIndex)
                    ) {
                        // A record with no matching config row gets config null rather than a
                        // config filled with defaults.
                        config = null
                    } else {
                        val configRowId = statement.getLong(configRowIdIndex)
                        val reportedState = statement.getText(reportedStateIndex)
                        val manufacturer = statement.getText(manufacturerIndex)
                        val model = statement.getText(modelIndex)
                        val osSdk = statement.getLong(osSdkIndex).toInt()
                        val audioSource = statement.getLong(audioSourceIndex).toInt()
                        config = CallRecordConfigDto(configRowId, reportedState, manufacturer, model, osSdk, audioSource)
                    }
                    // The wrapper is built from the record alone, and the config is assigned
                    // afterwards.
                    val recordWithConfig = CallRecordWithConfigDTO(record)
                    recordWithConfig.config = config
                    result.add(recordWithConfig)
                }
                // An empty table yields an empty list, not an error.
                result
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Looks up the stored config matching all four device and audio fields; if several rows match,
     * only the first row stepped is returned.
     */
    override fun findCallRecordConfig(
        manufacturer: String,
        model: String,
        osSdk: Int,
        audioSource: Int
    ): Single<CallRecordConfigDto> {
        // The arguments are isReadOnly = true and inTransaction = false.
        return RxRoom.createSingle(db, true, false) { connection ->
            val statement = connection.prepare(
                "SELECT * FROM call_record_config WHERE manufacturer = ? AND model = ? AND os_sdk=? AND audio_source=?"
            )
            try {
                statement.bindText(1, manufacturer)
                statement.bindText(2, model)
                statement.bindLong(3, osSdk.toLong())
                statement.bindLong(4, audioSource.toLong())
                val idIndex = getColumnIndexOrThrow(statement, "call_record_config_id")
                val reportedStateIndex = getColumnIndexOrThrow(statement, "reported_state")
                val manufacturerIndex = getColumnIndexOrThrow(statement, "manufacturer")
                val modelIndex = getColumnIndexOrThrow(statement, "model")
                val osSdkIndex = getColumnIndexOrThrow(statement, "os_sdk")
                val audioSourceIndex = getColumnIndexOrThrow(statement, "audio_source")
                val result: CallRecordConfigDto?
                if (statement.step()) {
                    val id = statement.getLong(idIndex)
                    val reportedState = statement.getText(reportedStateIndex)
                    val rowManufacturer = statement.getText(manufacturerIndex)
                    val rowModel = statement.getText(modelIndex)
                    val rowOsSdk = statement.getLong(osSdkIndex).toInt()
                    val rowAudioSource = statement.getLong(audioSourceIndex).toInt()
                    result = CallRecordConfigDto(id, reportedState, rowManufacturer, rowModel, rowOsSdk, rowAudioSource)
                } else {
                    // No match gives null, which Room's Single reports as an error rather than as
                    // a value.
                    result = null
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Returns the number of call records as an Int.
     */
    override fun countCallRecords(): Int {
        return performBlocking(db, true, false) { connection ->
            val statement = connection.prepare("SELECT COUNT(*) FROM call_record")
            try {
                // COUNT(*) always yields one row, so the 0 fallback only covers an empty step.
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Uses the same mapping as observeCallRecordsWithConfig but keeps only the newest count
     * records. For example, count 3 over records at times 10, 20, 30 and 40 emits 40, 30 and 20.
     */
    override fun observeRecentCallRecords(count: Int): Observable<List<CallRecordWithConfigDTO>> {
        // Here the re-query runs without a wrapping transaction, unlike
        // observeCallRecordsWithConfig.
        return RxRoom.createObservable(db, false, arrayOf("call_record", "call_record_config")) { connection ->
            val statement = connection.prepare(
                "SELECT * FROM call_record LEFT JOIN call_record_config ON call_record.config_id = call_record_config.call_record_config_id ORDER BY startTime DESC LIMIT ?"
            )
            try {
                // SQLite treats a negative LIMIT as no limit, so a negative count returns every
                // record, and a count of 0 returns an empty list.
                statement.bindLong(1, count.toLong())
                val idIndex = getColumnIndexOrThrow(statement, "call_record_id")
                val phoneNumberIndex = getColumnIndexOrThrow(statement, "phoneNumber")
                val filePathIndex = getColumnIndexOrThrow(statement, "filePath")
                val startTimeIndex = getColumnIndexOrThrow(statement, "startTime")
                val durationIndex = getColumnIndexOrThrow(statement, "duration")
                val callTypeIndex = getColumnIndexOrThrow(statement, "callType")
                val configIdIndex = getColumnIndexOrThrow(statement, "config_id")
                val configRowIdIndex = getColumnIndexOrThrow(statement, "call_record_config_id")
                val reportedStateIndex = getColumnIndexOrThrow(statement, "reported_state")
                val manufacturerIndex = getColumnIndexOrThrow(statement, "manufacturer")
                val modelIndex = getColumnIndexOrThrow(statement, "model")
                val osSdkIndex = getColumnIndexOrThrow(statement, "os_sdk")
                val audioSourceIndex = getColumnIndexOrThrow(statement, "audio_source")
                val result = mutableListOf<CallRecordWithConfigDTO>()
                while (statement.step()) {
                    val id = statement.getLong(idIndex)
                    val phoneNumber = if (statement.isNull(phoneNumberIndex)) null else statement.getText(phoneNumberIndex)
                    val filePath = statement.getText(filePathIndex)
                    val startTime = statement.getLong(startTimeIndex)
                    val duration = statement.getLong(durationIndex)
                    val callType = statement.getText(callTypeIndex)
                    val configId = if (statement.isNull(configIdIndex)) null else statement.getLong(configIdIndex)
                    val record = CallRecordDto(id, phoneNumber, filePath, startTime, duration, callType, configId)
                    val config: CallRecordConfigDto?
                    // LEFT JOIN: every config column is null when the record has no config row
                    if (statement.isNull(configRowIdIndex) && statement.isNull(reportedStateIndex)
                        && statement.isNull(manufacturerIndex) && statement.isNull(modelIndex)
                        && statement.isNull(osSdkIndex) && statement.isNull(audioSourceIndex)
                    ) {
                        config = null
                    } else {
                        val configRowId = statement.getLong(configRowIdIndex)
                        val reportedState = statement.getText(reportedStateIndex)
                        val manufacturer = statement.getText(manufacturerIndex)
                        val model = statement.getText(modelIndex)
                        val osSdk = statement.getLong(osSdkIndex).toInt()
                        val audioSource = statement.getLong(audioSourceIndex).toInt()
                        config = CallRecordConfigDto(configRowId, reportedState, manufacturer, model, osSdk, audioSource)
                    }
                    val recordWithConfig = CallRecordWithConfigDTO(record)
                    recordWithConfig.config = config
                    result.add(recordWithConfig)
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Returns up to count records, oldest startTime first, without joining their configs; configId
     * is still read from the record row.
     */
    override fun getOldestCallRecords(count: Int): List<CallRecordDto> {
        return performBlocking(db, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM call_record ORDER BY startTime ASC LIMIT ?")
            try {
                // The same LIMIT rules apply: a negative count returns all rows and 0 returns
                // none.
                statement.bindLong(1, count.toLong())
                val idIndex = getColumnIndexOrThrow(statement, "call_record_id")
                val phoneNumberIndex = getColumnIndexOrThrow(statement, "phoneNumber")
                val filePathIndex = getColumnIndexOrThrow(statement, "filePath")
                val startTimeIndex = getColumnIndexOrThrow(statement, "startTime")
                val durationIndex = getColumnIndexOrThrow(statement, "duration")
                val callTypeIndex = getColumnIndexOrThrow(statement, "callType")
                val configIdIndex = getColumnIndexOrThrow(statement, "config_id")
                val result = mutableListOf<CallRecordDto>()
                while (statement.step()) {
                    val id = statement.getLong(idIndex)
                    val phoneNumber = if (statement.isNull(phoneNumberIndex)) null else statement.getText(phoneNumberIndex)
                    val filePath = statement.getText(filePathIndex)
                    val startTime = statement.getLong(startTimeIndex)
                    val duration = statement.getLong(durationIndex)
                    val callType = statement.getText(callTypeIndex)
                    val configId = if (statement.isNull(configIdIndex)) null else statement.getLong(configIdIndex)
                    // The ORDER BY has no tie-break, so records with equal startTime values have
                    // no fixed relative order.
                    result.add(CallRecordDto(id, phoneNumber, filePath, startTime, duration, callType, configId))
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Runs the inherited selectRecordsToDelete inside a write transaction opened here. The
     * connection argument is ignored, so the body reaches the database only through the calls it
     * makes itself.
     */
    override fun selectRecordsToDelete(recordsCountToStay: Int): List<CallRecordDto> {
        return performBlocking(db, false, true) { _ ->
            super.selectRecordsToDelete(recordsCountToStay)
        }
    }

    /**
     * Inserts a config and returns its row id, or -1 when OR IGNORE skips a conflicting row.
     */
    override fun insertCallRecordConfig(callRecordConfigDTO: CallRecordConfigDto): Long {
        return performBlocking(db, false, true) { connection ->
            callRecordConfigInsertAdapter.insertAndReturnId(connection, callRecordConfigDTO)
        }
    }

    /**
     * Inserts one record and returns its new row id; because of OR ABORT, a conflict throws
     * instead.
     */
    override fun insertCallRecord(callRecord: CallRecordDto): Long {
        return performBlocking(db, false, true) { connection ->
            callRecordInsertAdapter.insertAndReturnId(connection, callRecord)
        }
    }

    /**
     * Inserts all records in one transaction without returning ids. Since the statement uses OR
     * ABORT, a conflict on any row throws and the transaction rolls back, so none of the batch
     * remains.
     */
    override fun insertCallRecords(callRecords: Collection<CallRecordDto>) {
        performBlocking(db, false, true) { connection ->
            callRecordInsertAdapter.insert(connection, callRecords)
        }
    }

    /**
     * Overwrites only reported_state of the config with this id; an unknown id changes nothing.
     */
    override fun updateConfigReportState(callRecordConfigId: Long, reportStateStr: String) {
        performBlocking(db, false, true) { connection ->
            val statement = connection.prepare(
                "UPDATE call_record_config SET reported_state = ? WHERE call_record_config_id = ?"
            )
            try {
                statement.bindText(1, reportStateStr)
                statement.bindLong(2, callRecordConfigId)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Runs the inherited insertWithConfig inside one write transaction, so any writes it makes
     * through this database commit or roll back together; its return value is passed through
     * unchanged.
     */
    override fun insertWithConfig(callRecordWithConfigDTO: CallRecordWithConfigDTO): Long {
        return performBlocking(db, false, true) { _ ->
            super.insertWithConfig(callRecordWithConfigDTO)
        }
    }

    companion object {
        /**
         * Reports that this DAO needs no type converter classes, since every field here is bound
         * and read directly as Long or String.
         */
        fun requiredConverterClasses(): List<KClass<*>> = emptyList()
    }
}
