/*
 * Turns a caller-name submission into UI state for the add-caller-name sheet. submit resets the
 * state to Submitting, then either awaits submitInline or hands off to enqueueAndObserve. That
 * path enqueues a background report, starts a second coroutine that watches the result bus for the
 * returned work id, and publishes Finished(Queued) at once, so a later bus outcome replaces it.
 * The UI reads uiState and calls onResultHandled to go back to Idle.
 */
package com.dormezo.caller_id.add_caller_name.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.dormezo.caller_id.add_caller_name.data.AddCallerNameReportWorker
import com.dormezo.caller_id.add_caller_name.domain.AddCallerNamePolicy
import com.dormezo.caller_id.add_caller_name.domain.AddCallerNameResultBus
import com.dormezo.caller_id.add_caller_name.domain.CallerNameSubmission
import com.dormezo.caller_id.add_caller_name.domain.SubmitCallerNameResult
import com.dormezo.caller_id.add_caller_name.domain.SubmitCallerNameUseCase
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.withIoContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.LogCategory
import unnamed.Logger

/**
 * Drives the Add caller name sheet:
 *
 *  - If the user is online at submit time, we run the
 *    [SubmitCallerNameUseCase] **inline** and finish the flow
 *    with its result.
 *  - If we are offline (or the inline call returns a
 *    [SubmitCallerNameResult.ConnectionError]), we **enqueue an
 *    [AddCallerNameReportWorker]** instead and immediately finish
 *    the flow with [SubmitCallerNameResult.Queued].
 *    The worker's outcome is surfaced via [AddCallerNameResultBus];
 *    this ViewModel also listens on the bus and updates the state
 *    when the outcome for its work id arrives.
 */
class AddCallerNameViewModel(
    application: Application,
    val policy: AddCallerNamePolicy = AddCallerNamePolicy(application),
    private val submitInline: suspend (CallerNameSubmission) -> SubmitCallerNameResult =
        SubmitCallerNameUseCase(application, policy)::submit,
    private val enqueueReport: suspend (CallerNameSubmission) -> String = { submission ->
        withIoContext { AddCallerNameReportWorker.enqueue(application, submission) }.toString()
    },
    private val isOnline: () -> Boolean = { PhoneUtil.isInternetOn(application) },
) : BaseViewModel(application) {

    // Starts at Idle; it moves to Submitting and then Finished, and returns to Idle only through
    // onResultHandled.
    private val _uiState = MutableStateFlow<AddCallerNameUiState>(AddCallerNameUiState.Idle)
    val uiState: StateFlow<AddCallerNameUiState> = _uiState.asStateFlow()

    private var submitJob: Job? = null
    // Launched on viewModelScope rather than as a child of submitJob, so it keeps running after
    // submitJob ends; only the next submit or the scope's cancellation stops it.
    private var observeJob: Job? = null

    fun submit(submission: CallerNameSubmission) {
        // Cancelling both keeps an earlier attempt's inline result or bus outcome from overwriting
        // the state of this new attempt.
        submitJob?.cancel()
        observeJob?.cancel()
        _uiState.value = AddCallerNameUiState.Submitting

        submitJob = viewModelScope.launch {
            // Connectivity is read once when the coroutine starts and is not checked again before
            // the inline call.
            if (!isOnline()) {
                Logger.i(
                    LogCategory.AFTER_CALL,
                    { "[SMA-2883] submit: offline -> enqueue worker" }
                )
                enqueueAndObserve(submission)
                return@launch
            }

            // Suspends until the use case returns; if a newer submit cancels submitJob meanwhile,
            // this result is dropped.
            val result = submitInline(submission)
            when (result) {
                is SubmitCallerNameResult.ConnectionError -> {
                    // The inline attempt failed on transport; fall back to the worker.
                    Logger.i(
                        LogCategory.AFTER_CALL,
                        { "[SMA-2883] submit: inline attempt hit a transport error -> enqueue worker" }
                    )
                    enqueueAndObserve(submission)
                }
                else -> {
                    Logger.i(
                        LogCategory.AFTER_CALL,
                        { "[SMA-2883] submit: inline result ${result::class.java.simpleName} -> ui Finished" }
                    )
                    _uiState.value = AddCallerNameUiState.Finished(result)
                }
            }
        }
    }

    private suspend fun enqueueAndObserve(submission: CallerNameSubmission) {
        // The string id is what bus events are matched against; the default lambda stringifies
        // whatever the worker's enqueue returns.
        val workId = enqueueReport(submission)

        // Collection does not stop after the first match; every later event with this id sets
        // Finished again.
        observeJob = viewModelScope.launch {
            AddCallerNameResultBus.events
                .filter { it.workId == workId }
                .collect { event ->
                    Logger.i(
                        LogCategory.AFTER_CALL,
                        { "[SMA-2883] bus outcome received: ${event.result::class.java.simpleName} -> ui Finished" }
                    )
                    _uiState.value = AddCallerNameUiState.Finished(event.result)
                }
        }

        // Only the last four digits of the phone number reach the log.
        Logger.i(
            LogCategory.AFTER_CALL,
            { "[SMA-2883] worker enqueued (workId=$workId, uniqueName=${AddCallerNameReportWorker.uniqueWorkNameFor("***" + submission.phone.takeLast(4))}) -> ui Finished(Queued), spinner stops" }
        )
        // Set right after the observer launches, so the usual sequence is Finished(Queued), then
        // Finished(outcome) when the bus reports this work id.
        _uiState.value = AddCallerNameUiState.Finished(SubmitCallerNameResult.Queued)
    }

    fun onResultHandled() {
        // The observer job is not cancelled here, so a pending bus outcome can still move the
        // state from Idle back to Finished.
        _uiState.value = AddCallerNameUiState.Idle
    }
}
