/*
 * Runs background work in viewModelScope and pushes one-off events to the UI. Subclasses emit
 * UiEvent values into events, and the UI collects eventFlowUi. launch runs a call in a chosen
 * context, then passes the result or the failure to callbacks. Any exception that escapes those
 * callbacks reaches the scope's exception handler, which sends it to handleError and so to the
 * logger.
 */
package com.bralero.call.master.dial.contacts.presentation

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.telecom.PhoneAccountHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppInfo
import unnamed.TreeItem
import unnamed.ContextSource
import unnamed.LogProvider
import unnamed.Logger6
import unnamed.ServiceLocator

abstract class BaseViewModel(
    private val app: ContextSource,
) : ViewModel() {

    interface UiEvent {
        data object BackClick : UiEvent
        data class ShowCallLog(val logFilter: String) : UiEvent

        data class ShowContacts(val contacts: List<String>) : UiEvent
        data class ShowNumber(val number: String) : UiEvent
        data class ShowNumberDetails(val detailsNumber: String) : UiEvent
        data class OpenTelegramChat(val phoneNumber: String) : UiEvent
        data class OpenWhatsAppChat(val phoneNumber: String): UiEvent
        data class OpenSignalChat(val phoneNumber: String) : UiEvent
        data class OpenViberChat(val phoneNumber: String) : UiEvent
        data class OpenVideoAppForNumber(val phoneNumber: String) : UiEvent
        data class OpenMessagingApp(val messagesApp: AppInfo, val phoneNumbers: List<String>) : UiEvent
        data class ToastEvent(val message: TreeItem) : UiEvent
        data class ShowProfile(val profileId: String) : UiEvent
        data class SearchQuery(val query: String) : UiEvent
        data class ShareText(val text: String) : UiEvent
        data class ShowFavorite(val favoriteId: String) : UiEvent
        data class TimeoutEvent(val delayMillis: Long) : UiEvent

        data class SnackbarEvent(val message: String, val delayMillis: Long) : UiEvent

        data class ShowNotification(val title: String, val body: String, val contentIntent: PendingIntent) : UiEvent
        data class PlayRingtone(val ringtoneUri: Uri) : UiEvent
        data class StartCall(val number: String, val accountHandle: PhoneAccountHandle?) : UiEvent
    }

    val context: Context get() = app.context
    // One-time events sent from the ViewModel to the UI.
    val events: MutableSharedFlow<UiEvent> = MutableSharedFlow(extraBufferCapacity = 1)
    /**
     * With no replay, an event emitted while nothing collects is never delivered later. The one
     * extra buffer slot lets a single event wait for a slow collector.
     */
    val eventFlowUi: SharedFlow<UiEvent> = events.asSharedFlow()
    /**
     * Fetched through ServiceLocator on first use, so the context must be available by the first
     * error.
     */
    val logger by lazy { createViewModelScope(this) }

    /**
     * Passing the CoroutineExceptionHandler key puts this element in the handler slot of any
     * context it joins.
     */
    private val errorHandler = ViewModelErrorHandler(
        key = CoroutineExceptionHandler,
        viewModel = this
    )
    /**
     * Open, so a subclass can supply the handler used by launch.
     */
    open val viewModelScopeErrorHandler: CoroutineExceptionHandler get() = errorHandler

    private fun createViewModelScope(viewModel: BaseViewModel): Logger6 =
        ServiceLocator.get(viewModel.context, LogProvider::class.java).logger

    private inner class ViewModelErrorHandler(
        key: CoroutineContext.Key<CoroutineExceptionHandler>,
        private val viewModel: BaseViewModel
    ) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            this.viewModel.handleError(exception)
        }
    }

    open fun handleError(throwable: Throwable) {
        logger.logException(throwable)
    }

    fun <Output> launch(
        launchIn: CoroutineContext,
        call: suspend () -> Output,
        onComplete: suspend (Output) -> Unit,
        onError: (suspend (Throwable) -> Unit)? = { handleError(it) },
        onStart: (() -> Unit)? = null,
        onTerminate: (() -> Unit)? = null
    ): Job {

        // The handler only sees what escapes the try block, such as an exception thrown by onError
        // or onTerminate.
        return viewModelScope.launch(viewModelScopeErrorHandler) {

            try {
                // A throw here skips call and goes to onError.
                onStart?.invoke()
                // Only call runs in launchIn. onComplete runs back in the scope's context, so
                // passing an IO dispatcher moves just the load off the main thread.
                val result: Output = withContext(launchIn) {
                    call()
                }
                onComplete(result)
            } catch (throwable: Throwable) {
                // Without an error callback the failure is dropped.
                onError?.invoke(throwable)
            } finally {
                // Runs after both success and failure.
                onTerminate?.invoke()
            }
        }
    }
}
