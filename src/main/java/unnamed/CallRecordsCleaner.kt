/*
 * Removes call records through CallRecordsRepository together with their recording files on disk.
 * The two delete methods run the repository step first and touch files only after it completes, so
 * a failed repository call leaves the files in place. Trimming runs the other way round: files of
 * the records returned by trimRecords are deleted first, and only the ids whose file is gone are
 * passed back to deleteRecordsByIds.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.disposables.Disposables
import java.io.File

class CallRecordsCleaner(val repository: CallRecordsRepository) {

    fun deleteRecordsAndFiles(
        callRecordIds: List<Long>,
        filePathsToDelete: Collection<String>?,
    ): Completable {
        // andThen subscribes to the file step only once the records are deleted, and that step
        // completes whether or not each File.delete succeeds.
        return repository.deleteRecordsByIds(callRecordIds)
            .andThen(CompletableSource { deleteFiles(filePathsToDelete, it) })
    }

    fun deleteRecordAndFile(callRecordId: Long, filePath: String?): Completable {
        return repository.deleteRecordById(callRecordId)
            .andThen(CompletableSource { deleteFile(filePath, it) })
    }

    fun trimRecordsAndFiles(recordsCountToStay: Int): Single<Boolean> {
        // A count of zero or below skips the repository entirely and reports success.
        return if (recordsCountToStay <= 0)
            Single.just(true)
        else repository.trimRecords(recordsCountToStay)
            .map { deleteRecordFiles(it) }
    }

    /**
     * Blocks on the repository deletion, so it runs on whatever thread emits the trimRecords
     * result. Example: with three records whose second file survives, the ids of the first and
     * third are deleted and the result is false.
     */
    private fun deleteRecordFiles(records: List<CallRecord>): Boolean {
        var deleted = true

        val successfullyDeletedRecordIds = records.mapNotNull {
            val file = File(it.filePath)
            try {
                file.delete()
                // Success is judged by the file being absent afterwards, not by delete's return
                // value, so an already missing file counts as deleted.
                if (!file.exists()) {
                    return@mapNotNull it.id
                }
            } catch (e: Exception) {
                // handled as a failed deletion below
            }

            deleted = false

            return@mapNotNull null
        }

        repository
            .deleteRecordsByIds(successfullyDeletedRecordIds)
            .blockingAwait()

        return deleted
    }

    private companion object {

        fun deleteFiles(filePaths: Collection<String>?, observer: CompletableObserver) {
            // onSubscribe has to reach the observer before onComplete, as the Completable observer
            // contract requires.
            observer.onSubscribe(Disposables.empty())
            filePaths?.forEach { File(it).delete() }
            observer.onComplete()
        }

        fun deleteFile(filePath: String?, observer: CompletableObserver) {
            observer.onSubscribe(Disposables.empty())
            filePath?.let { File(it).delete() }
            observer.onComplete()
        }
    }
}
