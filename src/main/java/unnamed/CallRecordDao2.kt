/*
 * Room data access for call records and the per-device recording configs they point to, with most
 * blocking queries paired with an RxJava wrapper that defers the work until subscription. A config
 * has to be inserted before the record that references it, so insertWithConfig links the two
 * inside one transaction. Pruning counts the rows and then selects the oldest ones beyond a kept
 * quota, also in one transaction, and leaves the actual delete to the caller.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

@Dao
abstract class CallRecordDao2 {
    @Query("DELETE FROM call_record WHERE call_record_id = :callRecordId")
    abstract fun deleteCallRecordById(callRecordId: Long)

    /**
     * fromCallable runs the delete only when subscribed, on whatever scheduler the subscriber
     * chooses.
     */
    fun deleteCallRecordAsync(callRecordId: Long): Completable {
        return Completable.fromCallable { deleteCallRecordById(callRecordId) }
    }

    /**
     * Room expands the list into one bound placeholder per id, so a single statement removes them
     * all.
     */
    @Query("DELETE FROM call_record WHERE call_record_id IN(:callRecordIds)")
    abstract fun deleteCallRecordsByIds(callRecordIds: List<Long>)

    fun deleteCallRecordsByIdsAsync(callRecordIds: List<Long>): Completable {
        return Completable.fromCallable { deleteCallRecordsByIds(callRecordIds) }
    }

    @Query(
        "SELECT * FROM call_record " +
                "LEFT JOIN call_record_config ON call_record.config_id = call_record_config.call_record_config_id " +
                "ORDER BY startTime DESC"
    )
    /**
     * Running the joined read in a transaction keeps it consistent while Room builds each DTO, and
     * the Observable re-emits whenever these tables change.
     */
    @Transaction
    abstract fun observeCallRecordsWithConfig(): Observable<List<CallRecordWithConfigDTO>>

    @Query(
        "SELECT * FROM call_record_config WHERE " +
                "manufacturer = :manufacturer " +
                "AND model = :model " +
                "AND os_sdk=:osSdk " +
                "AND audio_source=:audioSource"
    )
    /**
     * All four columns must match exactly; Room's Single signals an error instead of emitting when
     * no row matches.
     */
    abstract fun findCallRecordConfig(
        manufacturer: String,
        model: String,
        osSdk: Int,
        audioSource: Int
    ): Single<CallRecordConfigDto>

    @Query("SELECT COUNT(*) FROM call_record")
    abstract fun countCallRecords(): Int

    @Query(
        "SELECT * FROM call_record " +
                "LEFT JOIN call_record_config ON call_record.config_id = call_record_config.call_record_config_id " +
                "ORDER BY startTime DESC LIMIT :count"
    )
    /**
     * Uses the same join and newest-first order as observeCallRecordsWithConfig, capped at count
     * rows.
     */
    abstract fun observeRecentCallRecords(count: Int): Observable<List<CallRecordWithConfigDTO>>

    @Query("SELECT * FROM call_record ORDER BY startTime ASC LIMIT :count")
    abstract fun getOldestCallRecords(count: Int): List<CallRecord2>

    @Transaction
    open fun selectRecordsToDelete(recordsCountToStay: Int): List<CallRecord2> {
        val totalCount = countCallRecords()
        val countToDelete = totalCount - recordsCountToStay

        return if (countToDelete > 0) {
            getOldestCallRecords(countToDelete)
        } else {
            emptyList()
        }
    }

    fun selectRecordsToDeleteAsync(recordsCountToStay: Int): Single<List<CallRecord2>> {
        return Single.fromCallable { selectRecordsToDelete(recordsCountToStay) }
    }

    /**
     * IGNORE makes a duplicate config return -1 instead of throwing, which insertWithConfig relies
     * on.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertCallRecordConfig(callRecordConfigDto: CallRecordConfigDto): Long

    @Insert
    abstract fun insertCallRecord(callRecord: CallRecord2): Long

    @Insert
    abstract fun insertCallRecords(callRecords: Collection<CallRecord2>)

    fun insertCallRecordsAsync(callRecords: Collection<CallRecord2>): Completable {
        return Completable.fromCallable { insertCallRecords(callRecords) }
    }

    @Query("UPDATE call_record_config SET reported_state = :reportStateStr WHERE call_record_config_id = :callRecordConfigId")
    abstract fun updateConfigReportState(callRecordConfigId: Long, reportStateStr: String)

    /**
     * The boolean picks a ReportStatus, and that enum's name is what gets stored in
     * reported_state.
     */
    fun updateReportStateAsync(callRecordConfigId: Long, success: Boolean): Completable {
        val state = if (success) ReportStatus.REPORTED_AS_WORKING else ReportStatus.REPORTED_AS_NOT_WORKING
        return Completable.fromCallable { updateConfigReportState(callRecordConfigId, state.name) }
    }

    @Transaction
    open fun insertWithConfig(
        callRecordWithConfigDto: CallRecordWithConfigDTO
    ): Long {
        val config = callRecordWithConfigDto.config

        if (config != null) {
            val configId = insertCallRecordConfig(config)
            // An ignored insert returns -1, so the config's own id is used instead
            val defaultConfigId = if (configId == -1L) config.id else configId
            callRecordWithConfigDto.callRecordDTO.configId = defaultConfigId
        }

        return insertCallRecord(callRecordWithConfigDto.callRecordDTO)
    }

    fun insertWithConfigAsync(callRecordWithConfigDto: CallRecordWithConfigDTO): Single<Long> {
        // The insert runs on subscription and emits the row id; an exception thrown inside create
        // reaches the subscriber as an error.
        return Single.create { emitter ->
            emitter.onSuccess(insertWithConfig(callRecordWithConfigDto))
        }
    }

}
