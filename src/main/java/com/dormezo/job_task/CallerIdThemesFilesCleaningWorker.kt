/*
 * Deletes caller-ID theme files that are no longer referenced, running as one-time WorkManager
 * work. doWork collects the last permanent resource and the expected path of every theme for all
 * phones. It then deletes every other file in the theme folder and asks for a retry if a deletion
 * fails. reschedule enqueues a unique request under the worker-type tag one hour out, replacing
 * any pending request.
 */
package com.dormezo.job_task

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.general.enums.WorkerType
import unnamed.ContextManager
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

class CallerIdThemesFilesCleaningWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val themesToCheck = mutableSetOf<String>()

        // This entry protects a file only if its stored string equals that file's absolute path.
        FullScreenCallerIdResourcesManager.configs.lastPermanentResource?.let { themesToCheck.add(it) }

        FullScreenCallerIdResourcesManager.themesForAllPhones?.forEach {
            // A theme's expected location is the theme folder plus the file name taken from its
            // full URL.
            val fileLocation: File = File(FullScreenCallerIdResourcesManager.callerIdThemeFolder, ContextManager.fileNameFromUrl(it.full.url)!!)
            themesToCheck.add(fileLocation.absolutePath)
        }

        val filesToIgnore = themesToCheck.toSet()

        FullScreenCallerIdResourcesManager.callerIdThemeFolder.listFiles()?.forEach {
            val fileAbsolutePath = it.absolutePath

            if (!filesToIgnore.contains(fileAbsolutePath)) {
                // Returning here stops the loop. Files already deleted stay deleted, and the
                // remaining ones are handled on the retry.
                if (!it.delete()) {
                    return Result.retry()
                }
            }
        }

        return Result.success()
    }


    companion object {
        private val TAG = WorkerType.CALLER_ID_THEMES_FILES_CLEANING.tag

        @WorkerThread
        fun reschedule(context: Context): UUID {
            val workRequest = OneTimeWorkRequest.Builder(CallerIdThemesFilesCleaningWorker::class.java)
                    .setInitialDelay(1, TimeUnit.HOURS)
                    .addTag(TAG)
                    .build()

            val workManager = WorkerManagerUtils.getWorkManager(context)
            // With REPLACE, each call restarts the one-hour delay.
            workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest)

            return workRequest.id
        }
    }
}
