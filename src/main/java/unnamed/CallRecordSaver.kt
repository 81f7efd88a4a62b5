/*
 * Persists call records through CallRecordsRepository and keeps the stored count bounded.
 * saveRecord first saves a CallRecordConfig describing the device and audio source, then attaches
 * it to the record, saves the record and emits its id; saveCallRecordsWithoutAddingConfiguration
 * deletes the given records and then asks for a trim. Trimming is started as its own subscription
 * that is not awaited, so the returned Completable or Single finishes independently of it.
 */
package unnamed

import android.os.Build
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposables
import me.sync.phone_call_recording_library.domain.entity.CallRecordConfig

class CallRecordSaver(private val callRecordsRepository: CallRecordsRepository) : CallRecordStore {

    override fun saveCallRecordsWithoutAddingConfiguration(callRecords: ArrayList<CallRecord>, maxRecordingsToHave: Int): Completable {
        return callRecordsRepository.deleteRecords(callRecords).andThen(CompletableSource {
            // The Rx contract requires onSubscribe before any other signal; completion follows the
            // trim request without waiting for the trim itself.
            it.onSubscribe(Disposables.empty())
            trimRecords(maxRecordingsToHave, it)
            it.onComplete()
        })
    }

    companion object {
        private fun trimRecords(
            maxRecordingsToHave: Int,
            observer: CompletableObserver,
        ) {
            // Zero or a negative limit turns trimming off.
            if (maxRecordingsToHave <= 0) {
                return
            }

            ServiceFactory4.provideUseCase().trimRecordsAndFiles(maxRecordingsToHave)
                .ignoreElement().subscribe()
        }
    }

    fun saveRecord(
        callRecord: CallRecord,
        maxRecordingsToHave: Int,
        audioSource: RecordingSource,
    ): Single<Long> {

        val audioSourceInt = audioSource.audioSourceValue
        // The config id is passed as 0, and the config emitted by saveConfig is what gets attached
        // to the record.
        return callRecordsRepository.saveConfig(
            CallRecordConfig(
                0,
                ReportStatus.NOT_REPORTED,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.VERSION.SDK_INT,
                audioSourceInt
            )
        ).flatMap { config ->
            saveRecordAndTrim(callRecord, maxRecordingsToHave, config)
        }
    }

    fun saveRecordAndTrim(
        callRecord: CallRecord,
        maxRecordingsToHave: Int,
        config: CallRecordConfig,
    ): SingleSource<Long> {
        callRecord.config = config
        return callRecordsRepository.saveRecord(callRecord)
            .flatMap { id: Long ->
                if (maxRecordingsToHave > 0) {
                    ServiceFactory4.provideUseCase().trimRecordsAndFiles(maxRecordingsToHave)
                        .ignoreElement().subscribe()
                }
                Single.just(id)
            }
    }
}
