/*
 * Reactive storage contract for call records and their recording config. Reads stream as an
 * Observable, deletions finish as a Completable, and saves and trims emit one result.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import me.sync.phone_call_recording_library.domain.entity.CallRecordConfig

interface CallRecordsRepository {
    fun observeRecords(maxCount: Int): Observable<List<CallRecord>>
    fun deleteRecordById(callRecordId: Long): Completable
    fun deleteRecordsByIds(callRecordIds: List<Long>): Completable
    fun deleteRecords(callRecords: Collection<CallRecord>): Completable
    fun trimRecords(recordsCountToStay: Int): Single<List<CallRecord>>
    fun saveRecord(callRecord: CallRecord): Single<Long>
    fun saveConfig(config: CallRecordConfig): Single<CallRecordConfig>
}
