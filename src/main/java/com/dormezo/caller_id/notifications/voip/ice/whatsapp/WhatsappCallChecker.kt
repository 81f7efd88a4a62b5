/*
 * Decides whether a phone number belongs to an active WhatsApp call by watching the VoIP tracker's
 * state for up to five seconds. checkIfWhatsappCall runs the watch in its own Job on the IO
 * dispatcher and hands the answer back through a cancellable continuation. A mutex guards
 * currentCheckJob, so a new check cancels the previous one, and each cleanup clears the field only
 * while it still owns it.
 */
package com.dormezo.caller_id.notifications.voip.ice.whatsapp

import android.content.Context
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.caller_id.notifications.voip.ISMVoipCallEventTracker
import com.dormezo.caller_id.notifications.voip.isActiveCall
import com.dormezo.caller_id.notifications.voip.pkg
import com.dormezo.utils.Debug
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.DispatcherProvider
import unnamed.PermissionManager
import unnamed.PhoneNumberValidator
import unnamed.flowStartWith
import kotlinx.coroutines.CoroutineScope

@Singleton
class WhatsappCallChecker @Inject constructor(
    private val context: Context,
    private val tracker: ISMVoipCallEventTracker,
    private val phoneNumberHelper: PhoneNumberValidator
) {
    private val jobMutex = Mutex()
    /**
     * Volatile because cancelCheck reads this field outside the mutex.
     */
    @Volatile
    private var currentCheckJob: Job? = null

    /**
     * Both the permission and the listener service must be enabled, or every check returns false
     * at once.
     */
    private fun isNotificationAccessEnabled() = PermissionManager.isNotificationAccessGranted(context) &&
            SystemNotificationsService.isEnabled()

    fun cancelCheck() {
        Debug.Log.v(TAG, "cancelCheck")

        // Captured before launching, so the identity test below leaves alone any check started
        // after this call.
        val jobToCancel = currentCheckJob
        CoroutineScope(DispatcherProvider.io()).launch {
            jobMutex.withLock {
                jobToCancel?.takeIf { it.isActive }?.cancel()
                if (currentCheckJob == jobToCancel) {
                    currentCheckJob = null
                }
            }
        }
    }

    suspend fun checkIfWhatsappCall(phoneNumber: String?): Boolean {
        // Skips without touching currentCheckJob.
        if (phoneNumber == null || !isNotificationAccessEnabled()) {
            Debug.Log.v(TAG, "checkIfWhatsappCall: $phoneNumber → skip (false)")
            return false
        }

        // A standalone Job rather than a child of the caller, so caller cancellation reaches it
        // only through invokeOnCancellation.
        val checkJob = Job()
        val scope = CoroutineScope(checkJob + DispatcherProvider.io())

        jobMutex.withLock {
            // Only one check runs at a time; a cancelled predecessor lands in its
            // CancellationException branch and resumes false.
            currentCheckJob?.cancel()
            currentCheckJob = checkJob
        }

        return suspendCancellableCoroutine<Boolean> { cont ->
            scope.launch {
                try {
                    // Yields null after TIMEOUT (5000 ms), which becomes false.
                    val result = withTimeoutOrNull(TIMEOUT) {
                        // Seeding with currentState counts a call that is already active. The
                        // distinct steps drop repeated states and repeated WhatsApp projections.
                        // The first event whose number matches ends the flow with true.
                        tracker.stateFlow.flowStartWith(tracker.currentState)
                            .distinctUntilChanged()
                            .onEach { state ->
                                Debug.Log.v(TAG, "stateFlow: $phoneNumber → $state")
                            }
                            .map { state -> state.pkg(WHATSAPP_PACKAGE) }
                            .distinctUntilChanged()
                            .filter { event ->
                                event.isActiveCall() && event.call.phoneNumber != null
                            }
                            .filter { event ->
                                phoneNumberHelper.areSameNumber(event.call.phoneNumber!!, phoneNumber)
                            }
                            .onEach { event ->
                                Debug.Log.v(TAG, "checkIfWhatsappCall: $phoneNumber → true")
                            }
                            .map { true }
                            .first()
                    }

                    // The isActive guard prevents a second resume once the caller has already been
                    // cancelled.
                    if (cont.isActive) cont.resume(result ?: false)
                } catch (e: CancellationException) {
                    Debug.Log.v(TAG, "checkIfWhatsappCall cancelled for $phoneNumber")
                    if (cont.isActive) cont.resume(false)
                } catch (e: Exception) {
                    Debug.Log.e(TAG, "checkIfWhatsappCall failed", e)
                    if (cont.isActive) cont.resume(false)
                } finally {
                    // Clears the field only if no newer check has replaced this one.
                    jobMutex.withLock {
                        if (currentCheckJob == checkJob) {
                            currentCheckJob = null
                        }
                    }
                }
            }

            // Both branches cancel the worker; the field is reset only while this check is still
            // current.
            cont.invokeOnCancellation {
                scope.launch {
                    jobMutex.withLock {
                        if (currentCheckJob == checkJob) {
                            checkJob.cancel()
                            currentCheckJob = null
                        } else {
                            checkJob.cancel()
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "WhatsappCallChecker"

        const val WHATSAPP_PACKAGE = "com.whatsapp"
        private const val TIMEOUT = 5000L
    }
}
