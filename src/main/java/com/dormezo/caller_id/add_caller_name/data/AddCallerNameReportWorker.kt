package com.dormezo.caller_id.add_caller_name.data

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.dormezo.caller_id.add_caller_name.domain.AddCallerNameCallType
import com.dormezo.caller_id.add_caller_name.domain.AddCallerNamePolicy
import com.dormezo.caller_id.add_caller_name.domain.AddCallerNameResultBus
import com.dormezo.caller_id.add_caller_name.domain.CallerNameSubmission
import com.dormezo.caller_id.add_caller_name.domain.SubmitCallerNameResult
import com.dormezo.caller_id.add_caller_name.domain.SubmitCallerNameUseCase
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.WorkerManagerUtils
import com.dormezo.utils.Debug
import java.util.UUID
import java.util.concurrent.TimeUnit
import unnamed.LogTag
import unnamed.Logger12

/**
 * Background worker that submits a [CallerNameSubmission] through [SubmitCallerNameUseCase].
 *
 * - [SubmitCallerNameResult.ConnectionError] → returns [Result.retry] so WorkManager re-runs
 *   the attempt (exponential backoff, see [MIN_BACKOFF_MS]), up to [MAX_ATTEMPTS] runs.
 * - Any other variant → terminal; the result is published to [AddCallerNameResultBus].
 *
 * The worker shows no UI itself.
 */
class AddCallerNameReportWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * The outcome reaches callers only through AddCallerNameResultBus, keyed by this work's id.
     */
    override suspend fun doWork(): Result {
        val submission = inputData.toSubmission()
        if (submission == null) {
            // Malformed input data: fail rather than retry.
            return Result.failure()
        }

        // Only the last four digits of the phone go to the log.
        Logger12.logMessage(LogTag.AFTER_CALL, {
            "[SMA-2883] worker.doWork: phone=***${submission.phone.takeLast(4)}, " +
                "workId=${id.toString().take(8)}, attempt=$runAttemptCount"
        })

        val submit = SubmitCallerNameUseCase(
            context = applicationContext,
            policy = AddCallerNamePolicy(applicationContext)
        )

        val result: SubmitCallerNameResult = submit.submit(submission)
        Debug.Log.d(LOG_TAG, "doWork: attempt=$runAttemptCount, result=$result")

        // Only transport failures are retried, and only while fewer than [MAX_ATTEMPTS] runs
        // have been made. Nothing is published to the bus when retrying.
        val willRetry = result is SubmitCallerNameResult.ConnectionError && runAttemptCount < MAX_ATTEMPTS
        // runAttemptCount starts at 0, so a connection error retries on runs 0 through 9. On the
        // eleventh run it is published as the terminal result.
        return if (willRetry) {
            Logger12.logMessage(LogTag.AFTER_CALL, {
                "[SMA-2883] worker.doWork: transport failure, workId=${id.toString().take(8)}, " +
                    "retry scheduled (attempt=$runAttemptCount of $MAX_ATTEMPTS)"
            })
            Result.retry()
        } else {
            Logger12.logMessage(LogTag.AFTER_CALL, {
                "[SMA-2883] worker.doWork: terminal ${result::class.java.simpleName} " +
                    "-> publish to bus (workId=$id)"
            })
            // Terminal result: publish it to the bus under this work's id.
            AddCallerNameResultBus.publish(id.toString(), result)
            // Success is returned even for failed submissions so WorkManager stops rerunning. The
            // real result travels on the bus.
            Result.success()
        }
    }

    companion object {
        private const val LOG_TAG = "AddCallerName"
        /**
         * Exponential backoff doubles from this value between retries: 10 s, 20 s, 40 s and so on.
         */
        private const val MIN_BACKOFF_MS: Long = 10_000L

        /**
         * How many runs the worker makes after transport failures before giving up.
         */
        private const val MAX_ATTEMPTS = 10

        // WorkManager Data serialization keys.
        private const val KEY_PHONE = "phone"
        /**
         * These keys are stored with pending work. Renaming one makes already-enqueued input
         * unreadable, and doWork then fails.
         */
        private const val KEY_CURRENT_NAME = "current_name"
        private const val KEY_NAME = "name"
        private const val KEY_CALL_TYPE = "call_type"
        private const val KEY_DIRECTION = "direction"

        /**
         * One unique work name per phone, so submissions for the same number replace each other.
         */
        fun uniqueWorkNameFor(phone: String): String = "${WorkerType.ADD_CALLER_NAME_REPORT.tag}:$phone"

        /**
         * Enqueue ONE worker run for the given submission. Runs for the same phone share a
         * unique work name from [uniqueWorkNameFor], so a new submission replaces a pending one.
         */
        @WorkerThread
        fun enqueue(context: Context, submission: CallerNameSubmission): UUID {
            // The network constraint holds the run until a connection exists. Connection errors
            // that still occur are retried with backoff.
            val request = OneTimeWorkRequest.Builder(AddCallerNameReportWorker::class.java)
                .addTag(WorkerType.ADD_CALLER_NAME_REPORT.tag)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    MIN_BACKOFF_MS,
                    TimeUnit.MILLISECONDS
                )
                .setInputData(submission.toData())
                .build()

            // REPLACE cancels any unfinished work for this phone. A cancelled run publishes
            // nothing to the bus.
            WorkerManagerUtils.getWorkManager(context).enqueueUniqueWork(
                uniqueWorkNameFor(submission.phone),
                ExistingWorkPolicy.REPLACE,
                request
            )
            // This id is the key the terminal result is published under.
            return request.id
        }

        // --- Input-data serialization helpers ------------------------------------------

        @VisibleForTesting
        internal fun CallerNameSubmission.toData(): Data = Data.Builder()
            .put(KEY_PHONE, phone)
            .put(KEY_CURRENT_NAME, currentName)
            .put(KEY_NAME, name)
            .put(KEY_CALL_TYPE, callType?.serverValue)
            .put(KEY_DIRECTION, direction.name)
            .build()

        /**
         * Returns null when phone, name or a valid direction is missing, and doWork then fails
         * without retrying. currentName and callType may be absent.
         */
        @VisibleForTesting
        internal fun Data.toSubmission(): CallerNameSubmission? {
            val phone = getString(KEY_PHONE) ?: return null
            val name = getString(KEY_NAME) ?: return null
            val callTypeStr = getString(KEY_CALL_TYPE)
            val callType = callTypeStr?.let(AddCallerNameCallType::fromServerValue)
            val directionStr = getString(KEY_DIRECTION)
            // valueOf throws for an unknown enum name. runCatching turns that into null so the
            // input is treated as malformed.
            val direction = directionStr?.let {
                runCatching { ICEContactStateHandler.CallType.valueOf(it) }.getOrNull()
            } ?: return null
            return CallerNameSubmission(
                phone = phone,
                currentName = getString(KEY_CURRENT_NAME),
                name = name,
                callType = callType,
                direction = direction
            )
        }
    }
}
