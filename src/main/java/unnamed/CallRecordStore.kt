package unnamed

import io.reactivex.Completable

/**
 * The outcome of the save is reported through the returned Completable.
 */
interface CallRecordStore {

    /**
     * Saves call records into the storage
     *
     * @param callRecords The list of call records
     * @param maxRecordingsToHave The maximum number of call records to have.
     */
    fun saveCallRecordsWithoutAddingConfiguration(callRecords: ArrayList<CallRecord>, maxRecordingsToHave: Int = 0): Completable
}
