/*
 * Forwards observeRecords, with its maxCount limit, unchanged to the repository's stream.
 */
package unnamed

import io.reactivex.Observable

class CallRecordsSource(val repository: CallRecordsRepository) {
    fun observeRecords(maxCount: Int): Observable<List<CallRecord>> {
        return repository.observeRecords(maxCount)
    }
}
