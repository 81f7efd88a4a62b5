/*
 * Rebuilds call-recording entries for audio files that sit in the recordings folder but have no
 * stored record. execute takes one snapshot of the current records and lists the folder's files
 * except ".nomedia". getItemsToRestore then reads the embedded metadata of each unknown file into
 * a new CallRecord. Those records go to the sync saver, and a settings value is reset depending on
 * whether any were found. Every failure is swallowed, and the worker always reports success.
 */
package com.dormezo.job_task

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.dormezo.entities.MediaPhoneCallRecordingMetadata
import com.dormezo.general.enums.WorkerType
import com.dormezo.utils.FilesPaths
import com.dormezo.utils.media_metadata.MediaMetaData
import unnamed.CallRecord
import unnamed.ServiceFactory4
import unnamed.SettingsStore
import java.io.File
import java.util.ArrayList
import java.util.HashSet

class RestorePhoneCallRecordingsWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    companion object {
        private val TAG = WorkerType.RESTORE_PHONE_CALL_RECORDING.tag

        @WorkerThread
        fun schedule(context: Context) {
            val workManager = WorkerManagerUtils.getWorkManager(context)
            val request = OneTimeWorkRequestBuilder<RestorePhoneCallRecordingsWorker>()
                    .addTag(TAG)
                    .build()
            // This is a plain enqueue, not unique work, so repeated calls can queue several runs.
            workManager.enqueue(request)
        }

        fun isNotNoMediaFile(file: File): Boolean = file.name != ".nomedia"
    }

    /**
     * Matching is by exact string, so a record whose filePath equals a file's absolutePath marks
     * that file as already known.
     */
    private fun getItemsToRestore(data: List<CallRecord>, filesToScan: Array<File>): ArrayList<CallRecord> {
        val callRecordsFilePaths = HashSet<String>(data.size)
        for (record in data) {
            callRecordsFilePaths.add(record.filePath)
        }

        val itemsToRestore = ArrayList<CallRecord>(filesToScan.size)
        for (file in filesToScan) {
            val path = file.absolutePath
            if (!callRecordsFilePaths.contains(path)) {
                // A file whose metadata can't be read or parsed is skipped, and the rest of the
                // folder is still processed.
                try {
                    val synopsis = MediaMetaData.readSynopsis(path)
                    val metadata = Gson().fromJson(synopsis, MediaPhoneCallRecordingMetadata::class.java)

                    val phoneNumber = metadata.phoneNumber
                    val startTime = metadata.startTime
                    val duration = metadata.duration
                    val callType = metadata.callType

                    val callRecord = CallRecord(0, phoneNumber, path, startTime, duration, callType)
                    itemsToRestore.add(callRecord)
                } catch (e: Exception) {
                }
            }
        }

        return itemsToRestore
    }

    @WorkerThread
    override fun execute(): Result {
        // Blocks until the record stream emits once, and works from that single snapshot.
        val existingBookmarks: List<CallRecord> = ServiceFactory4.provideInteractor().observeRecords(0).blockingFirst()
        val bookmarksFolderPath = FilesPaths.PHONE_CALL_RECORDING_AUDIO_FOLDER.getFile(applicationContext, false)
        if (bookmarksFolderPath.exists()) {
            try {
                val bookmarkFiles = bookmarksFolderPath.listFiles { filename -> isNotNoMediaFile(filename) }
                // A null listing from an I/O error, an empty folder or a missing folder leaves
                // both settings calls unmade.
                if (bookmarkFiles?.isNotEmpty() == true) {
                    val itemsToRestore = getItemsToRestore(existingBookmarks, bookmarkFiles)
                    if (itemsToRestore.isEmpty()) {
                        SettingsStore.initMaxCallRecordings()
                    } else {
                        val callRecordSaver = ServiceFactory4.provideSync()
                        // The zero variant is set before the save starts, and the save's result is
                        // never inspected, so the worker still returns success.
                        SettingsStore.initMaxCallRecordingsZero()
                        callRecordSaver.saveCallRecordsWithoutAddingConfiguration(itemsToRestore).subscribe()
                    }
                }
            } catch (e: Exception) {
            }
        }

        return Result.success()
    }
}
