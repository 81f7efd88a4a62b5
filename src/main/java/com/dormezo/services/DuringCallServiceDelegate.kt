/*
 * Tracks one phone call at a time through a private CallState machine, hands the caller's number
 * to an ICEManagerWrapper, and runs a floating call-recording bubble whose recordings are saved to
 * a database. onCreate builds the telephony listener and callback, the call-ended handler, the ICE
 * wrapper and the recorder. onStartCommand records the number and direction from the intent and
 * starts listening. Platform callbacks and CALL_ENDED events then funnel into onCallStateChanged,
 * which resolves the number, picks one transition and notifies registered listeners. Recording
 * runs requestRecording, then stopCallRecording, then an IO coroutine that renames, tags and
 * stores the file before a main-thread notification. onCreate must run before call-state handling,
 * because iceManagerWrapper and phoneCallRecorder are lateinit.
 */
package com.dormezo.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.graphics.PointF
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.telecom.InCallService
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.annotation.UiThread
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.asFlow
import com.google.gson.GsonBuilder
import com.dormezo.activities.after_call.IAfterCallController
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.phone_call_recording_list.PhoneCallRecordingListActivity
import com.dormezo.broadcast_receivers.PhoneBroadcastReceiver
import com.dormezo.caller_id.EventTypes
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.events.CallEndedEvent
import com.dormezo.caller_id.ice.IICEPostCallHandler
import com.dormezo.caller_id.ice.PhoneHandlersCache
import com.dormezo.caller_id.loader.IInCallServiceCallStateRepository
import com.dormezo.caller_id.notifications.voip.ISMVoipCallEventTracker
import com.dormezo.entities.MediaPhoneCallRecordingMetadata
import com.dormezo.general.enums.NotificationType
import com.dormezo.listeners.PhoneCallRecordNotificationBroadcastReceiver
import com.dormezo.missed_call_assistant.MissedCallAutoReplyHelper
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.Debug
import com.dormezo.utils.FilesPaths
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.doOnNext
import com.dormezo.utils.logError
import com.dormezo.utils.media_metadata.MediaMetaData
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import java.io.File
import java.util.EnumSet
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import me.sync.phone_call_recording_floating_view.FloatingPhoneCallRecordingUi
import me.sync.phone_call_recording_library.core.RecordingConfiguration
import unnamed.SyncEvent
import unnamed.AdPlacement
import unnamed.RoleType
import unnamed.RecordingManager
import unnamed.SettingsStore
import unnamed.CallRejectionTracker
import unnamed.CallStateFormatter
import unnamed.CallRecord
import unnamed.CallType
import unnamed.CallerIdPrefs
import unnamed.CheckPermissionUseCase
import unnamed.DraggingZone
import unnamed.DuringCallController
import unnamed.EventBus
import unnamed.CrashlyticsHelper
import unnamed.FloatingPhoneCallUiController
import unnamed.ICEManagerWrapper
import unnamed.ListenerList
import unnamed.areChannelNotificationsEnabled
import unnamed.NotificationChannelSetup
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.Recorder
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.hasSettings
import unnamed.PromoTriggerObserver
import unnamed.CallRecordSaver
import unnamed.SbnPersonRepository
import unnamed.ContactFallback
import unnamed.ServiceFactory4
import unnamed.SbnPersonCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Handles phone call state, caller ID and call recording for the during-call service.
 */
class DuringCallServiceDelegate @Inject constructor(
    private val context: Context,
    private val analytics: Analytics,
    private val serviceFallback: ContactFallback,
    private val floatingPhoneCallUiController: FloatingPhoneCallUiController,
    private val afterCallController: IAfterCallController,
    private val checkPermissionUseCase: CheckPermissionUseCase,
    private val sbnCache: SbnPersonRepository,
    private val voipSbnCache: SbnPersonCache,
    private val phoneHandlersCache: PhoneHandlersCache,
    private val callStateRepository: IInCallServiceCallStateRepository,
    private val duringCallController: DuringCallController,
    private val voipTracker: ISMVoipCallEventTracker,
    private val promoTriggerTracker: PromoTriggerObserver,
) : IceDuringCallServiceDelegate, IICEPostCallHandler {
    /**
     * Assigned only in initializeServices. redispatchIncomingCallIfNumberResolved and
     * stopServiceAndReset check ::isInitialized first, but dispatchNumberToIce and the call
     * handlers use it directly, so they need onCreate to have run.
     */
    private lateinit var iceManagerWrapper: ICEManagerWrapper
    /**
     * Null when the FloatingPhoneCallRecordingUi constructor throws in initializeServices, so
     * every use goes through ?. and recording logic keeps working without a bubble.
     */
    private var floatingView: FloatingPhoneCallRecordingUi? = null
    /**
     * Created in initializeServices with the recording source read at that moment. It is not
     * rebuilt when the setting changes later, only when a fresh onCreate runs initializeServices
     * again.
     */
    private lateinit var phoneCallRecorder: Recorder

    /**
     * Filled from the intent extra, the telephony callback's number, the call-state repository
     * fallback or the broadcast receiver's holder. It is read from coroutines launched for
     * auto-recording, so writes must be visible across threads.
     */
    @Volatile
    override var currentPhoneNumber: String? = null
        private set

    /**
     * The number most recently passed to ICE through dispatchNumberToIce.
     * redispatchIncomingCallIfNumberResolved compares against it so that a number found after the
     * first dispatch is sent once. resetCallState clears it.
     */
    @Volatile
    private var lastDispatchedNumber: String? = null

    private val fireBaseAnalytics = FireBaseAnalytics
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Created on first use. The !! turns a missing system service into an exception at that first
     * use, which in listenPhoneState is caught and closes the service.
     */
    private val telephonyManager: TelephonyManager by lazy {
        ContextCompat.getSystemService(context.applicationContext, TelephonyManager::class.java)!!
    }
    /**
     * Runs the auto-record decision and, for services that are not a LifecycleService, the
     * recorder state collection. onDestroy clears it.
     */
    private val appScope = ReusableAppScope.create()

    /**
     * Used only for saving finished recordings. SupervisorJob keeps one failed save from
     * cancelling the scope for later saves.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Updated by the listener and callback and by updatePhoneServiceState.
     * isPhoneServiceUnavailable reads it when an outgoing call starts.
     */
    private var serviceState: PhoneServiceState = PhoneServiceState.UNKNOWN
    /**
     * The delegate's own view of the call, separate from the TelephonyManager integer states. Each
     * predicate used in onCallStateChanged pairs a platform state with one of these values.
     */
    private var callState = CallState.IDLE
    /**
     * Used only by the early return in onCallStateChanged, which drops IDLE reports when the last
     * handled update also left the call IDLE.
     */
    private var previousCallState = CallState.IDLE

    /**
     * Read by updateFloatingUiState to keep the SAVING bubble while saveRecordingToDatabase is
     * still working.
     */
    private var isSavingRecording = false
    /**
     * Mirrors whether rejectionCheckRunnable is pending on mainHandler. handleCallIdle reads it to
     * tell whether an incoming call went idle within the check window.
     */
    private var isCloseCheckScheduled = false

    private val eventsManager = EventBus
    /**
     * Each handler is built once and kept, so every unregister call passes the same object that
     * the matching register call did.
     */
    private val rejectionCheckRunnable = createRejectionCheckRunnable()
    private val endCallHandler = createEndCallEventHandler()
    private val permissionExitHandler = createPermissionExitHandler()

    @Volatile
    private var callEndedHandler: EventBus.EventListener? = null

    @Volatile
    private var phoneStateListener: PhoneStateListener? = null

    @Volatile
    private var telephonyCallback: TelephonyCallback? = null

    /**
     * True once onCreate has finished the full setup. A repeat onCreate while it is true only
     * restarts listening. onDestroy and stopServiceAndReset set it to false.
     */
    private val isDefaultHandlerReady = MutableStateFlow(false)
    /**
     * Set only after a listener or callback registers without throwing. onCreate checks it to
     * decide whether to call listenPhoneState again.
     */
    private val isListeningState = MutableStateFlow(false)
    /**
     * stopServiceAndReset clears these listeners, while close-service listeners stay registered.
     */
    private val callStateListeners = ListenerList<IceDuringCallServiceDelegate.CallStateListener>()
    private val closeServiceListeners = ListenerList<IceDuringCallServiceDelegate.CloseServiceListener>()
    /**
     * ServiceCompat.startForeground applies the type only on API 29 and later, so the -1 used
     * below Q is never handed to the platform.
     */
    private val foregroundServiceType =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL else -1

    /**
     * Reads the controller's isEnabled flag. closeServiceAfterCall uses it to decide whether a
     * delayed hide is needed.
     */
    private fun isFloatingCallViewShown() = floatingPhoneCallUiController.isEnabled

    /**
     * Every recorder state change updates the bubble and then reports any error state to
     * analytics.
     */
    private fun handleRecorderStateChange(state: Recorder.RecordingState) {
        updateFloatingUiState(state)
        trackRecorderStateError(state)
    }

    /**
     * Runs on the main thread after processRecordingFile returns null, which happens only when the
     * temp file could not be renamed. That thread is needed for the Toast.
     */
    private fun renameFailedAction() {
        fireBaseAnalytics.trackPhoneCallRecordingEvent(
            FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FAILED_TO_RENAME,
        )
        Toast.makeText(context, R.string.call_recording__failed_to_save_recorded_file, Toast.LENGTH_SHORT).show()
    }

    /**
     * The event is tracked even when requestRecording ends up opening the permission dialog
     * instead of recording.
     */
    private fun startAutoRecording() {
        fireBaseAnalytics.trackPhoneCallRecordingEvent(
            FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__STARTED_AUTO_RECORDING
        )
        requestRecording()
    }

    /**
     * Runs from rejectionCheckRunnable when an incoming call is still not idle one second after
     * END_CALL. On P and later it only logs an analytics event. Below P it reports a failed
     * rejection to CallRejectionTracker.
     */
    private fun checkCallRejectionBug() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            fireBaseAnalytics.trackCallerIdThemeEvent(
                FireBaseAnalytics.CallerIdThemeEvent.DETECTED_POSSIBLE_BUG_OF_REPORTING_FAILED_CALL_REJECTION_ON_ANDROID_P,
            )
            return
        }
        CallRejectionTracker.onRejectionResult(false)
    }

    /**
     * Handles END_CALL once, because it unregisters its own handler first. If a call is still in
     * progress it arms the one-second rejection check. For example, a ringing call rejected at t=0
     * that reports IDLE at t=0.4s reaches handleCallIdle with the check pending, which reports
     * success and cancels the runnable.
     */
    private fun onEndCallEvent() {
        EventBus.unregister(endCallHandler, EventTypes.END_CALL)
        EventBus.unregister(permissionExitHandler, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)
        if (callState != CallState.IDLE) {
            setRejectionCheckScheduled(true)
        }
    }

    /**
     * Runs when PermissionDialogActivity exits. The bubble hidden by startPermissionDialog comes
     * back, and if the recording permissions are now granted, the bubble's start callback is
     * called, which runs requestRecording again.
     */
    private fun onPermissionDialogExited() {
        EventBus.unregister(permissionExitHandler, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)
        floatingView?.show()
        if (PermissionManager.hasPermissionGroups(context, recordingPermissions)) {
            floatingView?.getCallback()?.onStartRecordingClicked()
        }
    }

    /**
     * Every permission in the companion's permissions list is required. On S and later a
     * TelephonyCallback is registered on the main executor; earlier versions use
     * PhoneStateListener for call and service state. An existing object is reused. Any exception
     * logs and closes the service, and isListeningState is left false.
     */
    private fun listenPhoneState(service: Service?) {
        log("listenPhoneState")
        if (!hasPhonePermissions()) {
            log("startForegroundService: listenPhoneState: no phone permission")
            return
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (telephonyCallback == null) telephonyCallback = createTelephonyCallback(service)
                log("listenPhoneState: start (TelephonyCallback)")
                telephonyManager.registerTelephonyCallback(ContextCompat.getMainExecutor(context), telephonyCallback!!)
            } else {
                if (phoneStateListener == null) phoneStateListener = createPhoneStateListener(service)
                log("listenPhoneState: start")
                telephonyManager.listen(
                    phoneStateListener!!,
                    PhoneStateListener.LISTEN_CALL_STATE or PhoneStateListener.LISTEN_SERVICE_STATE
                )
            }
            isListeningState.value = true
        } catch (t: Throwable) {
            t.logError()
            closeService(service)
        }
    }

    /**
     * Each listener gets the delegate's CallState, the current number and the raw TelephonyManager
     * state. A listener that throws is logged and does not stop the rest.
     */
    private fun notifyCallStateListeners(state: Int) {
        for (listener in callStateListeners) {
            try {
                listener.onCallStateChanged(callState, currentPhoneNumber, state)
            } catch (t: Throwable) {
                t.logError()
            }
        }
    }

    /**
     * Called from closeService. A throwing listener is logged and the others still run.
     */
    private fun notifyCloseServiceListeners() {
        for (listener in closeServiceListeners) {
            try {
                listener.onCloseService()
            } catch (t: Throwable) {
                t.logError()
            }
        }
    }

    /**
     * A file larger than 32 bytes counts as a recording and goes on to be saved. A missing file,
     * or one of 32 bytes or less, goes to handleRecordingFileError. For example, a 0-byte temp
     * file is tracked as too small and deleted only if the recorder had been active.
     */
    private suspend fun processRecordedFile(
        recordedCall: Recorder.RecordedCall,
        stateBeforeStopping: Recorder.RecordingState?,
        phoneNumber: String?
    ) {
        val recordedFile = File(recordedCall.filePath)
        debug("processRecordedFile: path=${recordedFile.absolutePath} exists=${recordedFile.exists()} size=${if (recordedFile.exists()) recordedFile.length() else -1L} stateBeforeStopping=$stateBeforeStopping")
        if (recordedFile.exists() && recordedFile.length() > 32L) {
            debug("processRecordedFile: file ok, proceeding to save")
            saveRecordingToDatabase(recordedFile, recordedCall, phoneNumber)
            return
        }
        debug("processRecordedFile: file missing or too small -> handleRecordingFileError")
        handleRecordingFileError(recordedFile, stateBeforeStopping)
    }

    /**
     * Runs on the IO dispatcher. It moves the temp recording to its final path, optionally embeds
     * metadata, works out the duration, and stores a CallRecord. The result pairs the database id
     * with the final path, which the saved-notification delete action needs. It returns null only
     * when the rename fails.
     */
    private suspend fun processRecordingFile(
        recordedFile: File,
        recordedCall: Recorder.RecordedCall,
        phoneNumber: String?,
        callType: CallType,
        saveRecordUseCase: CallRecordSaver
    ): Pair<Long, String>? {
        val audioFileToSave = FilesPaths.PHONE_CALL_RECORDING_AUDIO.getFile(context, true)
        debug("processRecordingFile: rename ${recordedFile.absolutePath} -> ${audioFileToSave.absolutePath}")

        // File.renameTo reports failure by returning false, not by throwing, so the boolean is the
        // only sign that the move did not happen.
        val isRenamed = recordedFile.renameTo(audioFileToSave)
        debug("processRecordingFile: renamed=$isRenamed newFileExists=${audioFileToSave.exists()} newFileSize=${if (audioFileToSave.exists()) audioFileToSave.length() else -1L}")

        if (!isRenamed) return null

        if (recordedCall.isMetaDataSupported) {
            saveRecordingMetadata(audioFileToSave, phoneNumber, recordedCall, callType)
        }

        // The container's duration, in milliseconds, is preferred. For example, a
        // METADATA_KEY_DURATION of "61234" gives 61234. If it is missing or does not parse, the
        // recorder's own duration is used.
        val durationFromFile = extractDurationFromFile(audioFileToSave)
        val duration = durationFromFile ?: recordedCall.duration
        debug("processRecordingFile: durationFromFile=$durationFromFile recordedCall.duration=${recordedCall.duration} final=$duration")

        // The id is passed as 0L. The stored id comes back from saveRecord and is returned to the
        // caller.
        val callRecord = CallRecord(
            0L,
            phoneNumber,
            audioFileToSave.absolutePath,
            recordedCall.startTime,
            duration,
            callType
        )

        val audioSource = SettingsStore.getRecordingSource(context)
        debug("processRecordingFile: saving to DB audioSource=$audioSource maxRecordings=${SettingsStore.getMaxCallRecordings()}")

        // saveRecord returns an Rx single that await suspends on. The configured maximum number of
        // recordings is passed along with the record.
        val id = saveRecordUseCase.saveRecord(callRecord, SettingsStore.getMaxCallRecordings(), audioSource).await()
        debug("processRecordingFile: saved with id=$id")

        return id to audioFileToSave.absolutePath
    }

    /**
     * Any exception from the retriever, such as an unreadable file, yields null so the caller
     * falls back to the recorder's duration.
     */
    private fun extractDurationFromFile(file: File): Long? {
        return try {
            MediaMetadataRetriever().use { retriever ->
                retriever.setDataSource(file.absolutePath)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Sends a newly learned number to ICE only while an incoming call is ringing or in progress,
     * only when the previous dispatch carried no number, and only if the number differs from that
     * dispatch. Because && binds tighter than ||, the two state tests form one term. For example,
     * ringing starts with a null number, and a later callback with a real number re-dispatches it
     * once.
     */
    private fun redispatchIncomingCallIfNumberResolved(resolvedNumber: String?) {
        if (resolvedNumber.isNullOrBlank()) return
        val state = callState
        if (state != CallState.RINGING_INCOMING && state != CallState.DURING_INCOMING_CALL ||
            !isNumberEmpty() ||
            isSameNumber(lastDispatchedNumber, resolvedNumber) ||
            !::iceManagerWrapper.isInitialized
        ) return
        log("redispatchIncomingCallIfNumberResolved: $lastDispatchedNumber -> $resolvedNumber (state=$callState)")
        currentPhoneNumber = resolvedNumber
        dispatchNumberToIce(resolvedNumber)
    }

    /**
     * The contact lookup runs on IO, and recording starts back on the main thread.
     */
    private suspend fun handleRecordingForNumber(phoneNumber: String?) {
        val isInContacts = isNumberInContacts(phoneNumber)
        withMainContext {
            // Only numbers that are not saved contacts are recorded automatically
            if (!isInContacts) {
                startAutoRecording()
            }
        }
    }

    /**
     * Called on entry to each active call state so that END_CALL and CALL_ENDED events reach this
     * delegate during the call. resetCallState removes both again.
     */
    private fun resetCallEndHandlers() {
        EventBus.register(endCallHandler, EventTypes.END_CALL)
        EventBus.register(callEndedHandler, EventTypes.CALL_ENDED)
    }

    /**
     * Reached from the foreground notification's Cancel action through onStartCommand.
     */
    private fun cleanupAndCloseService(service: Service?) {
        log("cleanupAndCloseService:${hashCode()} :: $service ")
        EventBus.unregister(endCallHandler, EventTypes.END_CALL)
        setRejectionCheckScheduled(false)
        closeService(service)
    }

    /**
     * The exit handler is registered before the activity starts so that its return is caught.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a context that is not
     * an Activity. The bubble stays hidden until onPermissionDialogExited shows it.
     */
    private fun startPermissionDialog() {
        EventBus.register(permissionExitHandler, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)
        floatingView?.hide()
        context.startActivity(
            PermissionDialogActivity.createIntent(context, false, recordingPermissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Cancels a pending rejection check, forgets the dispatched number and drops all three event
     * handlers. callState and currentPhoneNumber are left for the caller to set.
     */
    private fun resetCallState() {
        setRejectionCheckScheduled(false)
        lastDispatchedNumber = null
        EventBus.unregister(endCallHandler, EventTypes.END_CALL)
        EventBus.unregister(callEndedHandler, EventTypes.CALL_ENDED)
        EventBus.unregister(permissionExitHandler, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)
    }

    /**
     * Without microphone and audio-storage permission it opens the permission dialog instead. A
     * recorder already Active or Preparing is left alone, so repeated taps or auto-start do not
     * restart it. The bubble switches to RECORDING before the recorder starts, and recorder state
     * updates then drive it.
     */
    private fun requestRecording() {
        if (!PermissionManager.hasPermissionGroups(context, recordingPermissions)) {
            debug("requestRecording: no permissions, requesting")
            startPermissionDialog()
            return
        }

        if (::phoneCallRecorder.isInitialized) {
            val recorderState = phoneCallRecorder.state.value
            debug("requestRecording: recorderState=$recorderState")
            if (recorderState == Recorder.RecordingState.ActiveState || recorderState == Recorder.RecordingState.PreparingState) {
                debug("requestRecording: already recording, skip")
                return
            }
        } else {
            debug("requestRecording: phoneCallRecorder not initialized")
        }

        // The first getFile call with false is only for the log line. The path actually recorded
        // to comes from the call with true.
        val paths = FilesPaths.PHONE_CALL_RECORDING_TEMP_AUDIO
        debug("requestRecording: starting recording, file=${paths.getFile(context, false).absolutePath}")
        floatingView?.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.RECORDING)
        val file = paths.getFile(context, true)
        phoneCallRecorder.startRecording(file.absolutePath, false)
    }

    /**
     * Full teardown used by onDestroy. takeRecordedCall ends any recording, but the recorded call
     * it returns is not kept or saved. ICE is closed, handlers and call-state listeners are
     * dropped, state is reset and the telephony listener is unregistered. Clearing
     * startServiceEnabled lets the next onStartCommand go through startForegroundService again.
     */
    private fun stopServiceAndReset() {
        setRejectionCheckScheduled(false)
        if (::phoneCallRecorder.isInitialized) {
            phoneCallRecorder.takeRecordedCall()
        }
        if (::iceManagerWrapper.isInitialized) {
            iceManagerWrapper.close()
        }

        // Clean up event handlers
        EventBus.unregister(endCallHandler, EventTypes.END_CALL)
        EventBus.unregister(permissionExitHandler, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)
        if (callEndedHandler != null) {
            EventBus.unregister(callEndedHandler, EventTypes.CALL_ENDED)
        }

        // Reset call state
        callState = CallState.IDLE
        currentPhoneNumber = null

        callStateListeners.clear()

        // Kept on the interface's companion, so it is shared by every delegate instance.
        IceDuringCallServiceDelegate.startServiceEnabled = false

        // Unregister phone state listener
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyCallback?.let { telephonyManager.unregisterTelephonyCallback(it) }
            } else {
                phoneStateListener?.let { telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE) }
            }
        } catch (t: Throwable) {
            t.logError()
        }

        isDefaultHandlerReady.value = false
        isListeningState.value = false
    }

    /**
     * Picks the saver and the call direction, runs processRecordingFile on IO, and then on the
     * main thread updates the bubble and shows either the saved notification or the rename-failure
     * toast.
     */
    private suspend fun saveRecordingToDatabase(
        recordedFile: File,
        recordedCall: Recorder.RecordedCall,
        phoneNumber: String?
    ) {
        val saveRecordUseCase = ServiceFactory4.provideSync()
        val callType = if (recordedCall.isOutgoingCall) CallType.OUTGOING else CallType.INCOMING
        debug("saveRecordingToDatabase: callType=$callType phoneNumber=$phoneNumber file=${recordedFile.absolutePath}")

        // The flag is set before the IO work and cleared on the main thread after it. A recorder
        // Idle report arriving in between therefore leaves the floating view showing SAVING
        // until the save finishes.
        isSavingRecording = true

        val result = withIoContext {
            processRecordingFile(recordedFile, recordedCall, phoneNumber, callType, saveRecordUseCase)
        }
        debug("saveRecordingToDatabase: result=$result")

        withMainContext {
            isSavingRecording = false
            val recorderState = phoneCallRecorder.state.value
            // If the user started a new recording while this save ran, the recorder is Active or
            // Preparing and the bubble keeps showing RECORDING instead of being reset to IDLE.
            if (recorderState != Recorder.RecordingState.ActiveState && recorderState != Recorder.RecordingState.PreparingState) {
                floatingView?.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.IDLE)
            }
            if (result != null) {
                showRecordingSavedNotification(result.first, result.second)
            } else {
                renameFailedAction()
            }
        }
    }

    /**
     * Hides the bubble and stops the recording, which saves it if one exists. It then hides the
     * floating call view, right away or with a delay after a finished call. For an InCallService
     * it stops there, so stopForeground, stopSelf and the close-service listeners are not reached.
     */
    private fun closeService(service: Service?, onCallEnded: Boolean = false) {
        log("closeService")
        hidePhoneCallRecordingView()
        closeServiceAfterCall(onCallEnded)

        // The InCallService lifecycle is managed by Telecom
        if (service is InCallService) {
            return
        }

        // Each platform call is wrapped on its own, so an exception from stopForeground does not
        // keep stopSelf from running.
        runCatching {
            if (service != null) {
                ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
            }
        }

        runCatching {
            service?.stopSelf()
        }

        notifyCloseServiceListeners()
    }

    @UiThread
    private fun setRejectionCheckScheduled(checkRejection: Boolean) {
        if (isCloseCheckScheduled == checkRejection) {
            return
        }
        isCloseCheckScheduled = checkRejection
        if (checkRejection) {
            mainHandler.postDelayed(rejectionCheckRunnable, 1000L)
        } else {
            mainHandler.removeCallbacks(rejectionCheckRunnable)
        }
    }

    /**
     * Replaces the bubble's callback each time the bubble is shown. The position is stored as
     * screen percentages in PrefsStore. DISMISS hides the bubble and stops the recording for this
     * call. DISABLE also turns the setting off, so shouldShowRecordingView returns false on later
     * calls.
     */
    private fun setupFloatingViewCallbacks() {
        floatingView?.setCallback(object : FloatingPhoneCallRecordingUi.Callback {
            override fun getBubblePosition(): PointF? = PrefsStore.floatingPhoneCallRecordingViewPercentageInitialPosition

            override fun onPositionChanged(xPosPercentage: Float, yPosPercentage: Float) {
                PrefsStore.setFloatingPhoneCallRecordingViewPercentageInitialPosition(xPosPercentage, yPosPercentage)
            }

            override fun onDraggedToZone(draggingZone: DraggingZone) {
                when (draggingZone) {
                    DraggingZone.DISMISS -> {
                        fireBaseAnalytics.trackPhoneCallRecordingEvent(
                            FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__DRAGGED_BUBBLE_TO_DISMISS
                        )
                        hidePhoneCallRecordingView()
                    }

                    DraggingZone.DISABLE -> {
                        fireBaseAnalytics.trackPhoneCallRecordingEvent(
                            FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__DRAGGED_BUBBLE_TO_DISABLE_RECORDING
                        )
                        hidePhoneCallRecordingView()
                        SettingsStore.setCallRecordingEnabled(false)
                    }

                    else -> {}
                }
            }

            override fun onDragStarted() {}

            override fun onStartRecordingClicked() {
                requestRecording()
                fireBaseAnalytics.trackPhoneCallRecordingEvent(
                    FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__REQUESTED_TO_START_RECORDING
                )
            }

            // SAVING is set before stopping, and isSavingRecording then keeps the recorder's Idle
            // report from replacing it until the save completes.
            override fun onStopRecordingClicked() {
                floatingView?.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.SAVING)
                stopCallRecording()
            }
        })
    }

    /**
     * Used for a null intent. START_NOT_STICKY asks the system not to recreate the service after
     * it is killed.
     */
    private fun closeServiceAndReturn(service: Service?): Int {
        log("closeServiceAndReturn:${hashCode()} :: $service ")
        closeService(service)
        return Service.START_NOT_STICKY
    }

    /**
     * Leaving OUTGOING for RINGING_OR_DURING_OUTGOING_CALL stops isOutgoingCallEnded from matching
     * later OFFHOOK reports. The eventual IDLE then matches isCallEndedState instead.
     */
    private fun setupOutgoingCallState() {
        MissedCallAutoReplyHelper.maybeScheduleReply(context, currentPhoneNumber)
        callState = CallState.RINGING_OR_DURING_OUTGOING_CALL
        setRejectionCheckScheduled(false)
        resetCallEndHandlers()
    }

    /**
     * Turns a CALL_ENDED event into an IDLE transition carrying the event's number. The cast
     * assumes each event on that type is a CallEndedEvent.
     */
    private fun createCallEndedHandler(service: Service?): EventBus.EventListener {
        return EventBus.EventListener { event ->
            onCallStateChanged(
                service,
                TelephonyManager.CALL_STATE_IDLE,
                (event as CallEndedEvent).associatedPhoneNumber
            )
        }
    }

    /**
     * With a LifecycleService the LiveData observer follows the service's lifecycle. Otherwise the
     * state is converted to a Flow and collected in appScope until onDestroy clears it.
     */
    private fun setupPhoneCallRecorderObserver(service: Service?) {
        log("setupPhoneCallRecorderObserver")
        val lifecycleService = service as? LifecycleService
        if (lifecycleService != null) {
            phoneCallRecorder.state.observe(lifecycleService) { recorderState ->
                handleRecorderStateChange(recorderState)
            }
            return
        }
        phoneCallRecorder.state.asFlow()
            .doOnNext { state ->
                handleRecorderStateChange(state)
            }
            .launchIn(appScope)
    }

    /**
     * The request code is the CALL_RECORDED notification id, and FLAG_CANCEL_CURRENT replaces any
     * earlier pending intent. Only the latest recording's id and path are therefore carried,
     * matching the notification that replaced the earlier one.
     */
    private fun createDeleteRecordingAction(
        callRecordId: Long,
        fileLocalLocation: String
    ): NotificationCompat.Action {
        val intent = Intent(context, PhoneCallRecordNotificationBroadcastReceiver::class.java)
            .putExtra("EXTRA_CALL_RECORD_ID", callRecordId)
            .putExtra("EXTRA_CALL_RECORD_FILE_PATH", fileLocalLocation)
        val deletePendingIntent = PendingIntent.getBroadcast(
            context,
            NotificationType.CALL_RECORDED.id,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Action(
            R.drawable.contacts_ic_delete,
            context.getString(R.string.notification__call_recorded__action_delete),
            deletePendingIntent
        )
    }

    /**
     * Checks if recording should auto-start for the current call.
     */
    private suspend fun shouldAutoStartRecording(isOutgoingCall: Boolean): Boolean {
        if (!SettingsStore.isAutoCallRecording || !SettingsStore.isCallRecordingFeatureEnabled()) {
            return false
        }
        val phoneNumber = currentPhoneNumber
        if (phoneNumber.isNullOrBlank() || SettingsStore.isAutoRecordContacts()) {
            return true
        }
        // Saved contacts are not recorded automatically
        return !isNumberInContacts(currentPhoneNumber)
    }

    /**
     * The flag is cleared before the check runs so that a later setRejectionCheckScheduled(true)
     * can post the runnable again.
     */
    private fun createRejectionCheckRunnable(): Runnable = Runnable {
        isCloseCheckScheduled = false
        checkCallRejectionBug()
    }

    /**
     * Both the user setting and the device support check must pass.
     */
    private fun shouldShowRecordingView(): Boolean {
        val isEnabled = SettingsStore.isCallRecordingEnabled()
        val isSupported = SettingsStore.isCallRecordingSupported(context)
        log("shouldShowRecordingView: isPhoneCallRecordingEnabled=$isEnabled, isCallRecordingSupported=$isSupported")
        return isEnabled && isSupported
    }

    private fun createEndCallEventHandler(): EventBus.EventListener {
        return EventBus.EventListener { _ -> onEndCallEvent() }
    }

    /**
     * Ringing only counts as a new incoming call when no call is being tracked.
     */
    private fun isRingingState(phoneState: Int) =
        phoneState == TelephonyManager.CALL_STATE_RINGING && callState == CallState.IDLE

    /**
     * Matches OFFHOOK or IDLE while callState is OUTGOING, which startForegroundService sets for
     * outgoing intents. onCallStateChanged then runs handleOutgoingCallStart.
     */
    private fun isOutgoingCallEnded(phoneState: Int) =
        (phoneState == TelephonyManager.CALL_STATE_OFFHOOK || phoneState == TelephonyManager.CALL_STATE_IDLE) &&
                callState == CallState.OUTGOING

    /**
     * OFFHOOK with nothing tracked is handled as an incoming call whose ringing phase was not
     * seen.
     */
    private fun isOffhookWhileIdle(phoneState: Int) =
        phoneState == TelephonyManager.CALL_STATE_OFFHOOK && callState == CallState.IDLE

    /**
     * The repository fallback is used only for outgoing-start or ringing transitions, and only
     * while the repository reports an active cellular call and the app does not hold the dialer
     * role.
     */
    private fun shouldUseFallbackFromDefaultDialerRole(phoneState: Int): Boolean {
        val isAnyCellularActive = hasActiveCellularCall()
        val shouldUseFallback = (isOutgoingCallEnded(phoneState) || isRingingState(phoneState)) &&
                isAnyCellularActive && !isFallbackBlocked()
        log("onCallStateChanged: shouldUseFallbackFromDefaultDialerRole: $shouldUseFallback : isAnyCellularCallActive: $isAnyCellularActive")
        return shouldUseFallback
    }

    /**
     * onCallStateChanged returns early when previousCallState is IDLE, so this matches only after
     * callState was set to IDLE some other way, for example by stopServiceAndReset.
     */
    private fun isIdleCallState(phoneState: Int) =
        phoneState == TelephonyManager.CALL_STATE_IDLE && callState == CallState.IDLE

    private fun isIncomingCallAnsweredState(phoneState: Int) =
        phoneState == TelephonyManager.CALL_STATE_OFFHOOK && callState == CallState.RINGING_INCOMING

    /**
     * Any tracked call other than a plain OUTGOING one ends on IDLE, including a ringing call that
     * was never answered.
     */
    private fun isCallEndedState(phoneState: Int) =
        phoneState == TelephonyManager.CALL_STATE_IDLE && callState != CallState.IDLE && callState != CallState.OUTGOING

    /**
     * Foreground notification on the caller-id channel. Its Cancel action starts
     * ICEDuringCallService with the close extra, which onStartCommand passes to
     * cleanupAndCloseService. FLAG_ONE_SHOT lets that pending intent fire once.
     * FOREGROUND_SERVICE_IMMEDIATE asks the system to show the notification without the deferral
     * newer Android versions may apply.
     */
    private fun createNotificationBuilder(): NotificationCompat.Builder {
        val notificationBuilder = NotificationChannelSetup.createBuilderWithResId(context, R.string.channel_id__caller_id)
            .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
            .setContentTitle(context.getString(zendesk.support.R.string.app_name))
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)

        notificationBuilder.addAction(
            0,
            context.getString(R.string.com_dormezo_dialog_option_cancel),
            PendingIntent.getService(
                context,
                REQUEST_TO_CANCEL_SERVICE_REQUEST_CODE,
                Intent(context, ICEDuringCallService::class.java).putExtra(
                    EXTRA_REQUEST_TO_CLOSE_SERVICE,
                    true
                ),
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        return notificationBuilder
    }

    /**
     * Posted only when the recording channel is enabled and, on Android 13 and later,
     * POST_NOTIFICATIONS is granted. Tapping it opens the recording list, and its action deletes
     * this record. It reuses the CALL_RECORDED id, so a newer recording replaces the earlier
     * notification.
     */
    @SuppressLint("MissingPermission")
    @UiThread
    private fun showRecordingSavedNotification(
        callRecordId: Long,
        fileLocalLocation: String
    ) {
        val channelId = context.getString(R.string.channel_id__phone_call_recording)
        val manager = NotificationChannelSetup.notificationManagerFor(context)
        if (manager.areChannelNotificationsEnabled(channelId)) {
            val builder = NotificationChannelSetup.createBuilder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification_recording_icon)
                .setContentTitle(context.getString(R.string.notification__call_recorded__title))
                .setContentText(context.getString(R.string.notification__call_recorded__desc))
                .setAutoCancel(true)
                .setContentIntent(createRecordingListPendingIntent())
                .addAction(createDeleteRecordingAction(callRecordId, fileLocalLocation))

            // The notification permission exists only on Android 13+
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            ) {
                manager.notify(NotificationType.CALL_RECORDED.id, builder.build())
            }
        }
    }

    private fun createPermissionExitHandler(): EventBus.EventListener = EventBus.EventListener { _ ->
        onPermissionDialogExited()
    }

    /**
     * Callbacks are set before show so the first interactions reach this delegate. The auto-record
     * decision involves a contact lookup, so it runs in appScope after the bubble is visible.
     */
    @SuppressLint("MissingPermission")
    @UiThread
    private fun showFloatingRecorderButton(isOutgoingCall: Boolean) {
        if (!shouldShowRecordingView()) return

        setupFloatingViewCallbacks()
        floatingView?.show()

        fireBaseAnalytics.trackPhoneCallRecordingEvent(
            FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__FLOATING_CALL_RECORDER_BUTTON_SHOWN
        )

        appScope.launch {
            if (shouldAutoStartRecording(isOutgoingCall)) {
                updateRecordingWithCurrentNumber()
            }
        }
    }

    private fun createPhoneStateListener(service: Service?): PhoneStateListener {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            createPhoneStateListenerApi29(service)
        } else {
            createPhoneStateListenerPreApi29(service)
        }
    }

    /**
     * Does not start the foreground notification itself. It marks an outgoing call, begins
     * listening the first time, stops serviceFallback observing and sets the shared started flag.
     * An exception closes the service.
     */
    private fun startForegroundService(service: Service?, isOutgoingCall: Boolean) {
        try {
            if (isOutgoingCall && callState == CallState.IDLE) {
                callState = CallState.OUTGOING
            }
            if (!IceDuringCallServiceDelegate.startServiceEnabled) {
                listenPhoneState(service)
            }
            serviceFallback.stopObserving()
            IceDuringCallServiceDelegate.startServiceEnabled = true
            log("startForegroundService: service state initialized")
        } catch (t: Throwable) {
            t.logError()
            closeService(service)
        }
    }

    private fun createPhoneStateListenerPreApi29(service: Service?): PhoneStateListener =
        createLegacyPhoneStateListener(service)

    /**
     * Takes the finished recording from the recorder on the main thread and saves it on the IO
     * scope. It returns early when the recorder was never created or had nothing recorded.
     */
    @UiThread
    private fun stopCallRecording() {
        log("stopCallRecording")
        if (!::phoneCallRecorder.isInitialized) {
            debug("stopCallRecording: phoneCallRecorder not initialized, skip")
            return
        }

        // This must be read before takeRecordedCall, which changes the recorder state. The analytics
        // below and the too-small-file handling depend on the earlier value.
        val stateBeforeStopping = phoneCallRecorder.state.value
        debug("stopCallRecording: stateBeforeStopping=$stateBeforeStopping")
        val recordedCall = phoneCallRecorder.takeRecordedCall()
        debug("stopCallRecording: recordedCall=$recordedCall filePath=${recordedCall?.filePath} duration=${recordedCall?.duration} isOutgoing=${recordedCall?.isOutgoingCall}")
        if (recordedCall == null) {
            debug("stopCallRecording: recordedCall is null, nothing to save")
            return
        }
        if (stateBeforeStopping is Recorder.RecordingState.ActiveState) {
            fireBaseAnalytics.trackPhoneCallRecordingEvent(
                FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__STOPPED_RECORDING,
                null,
                recordedCall.duration
            )
        }

        // The number is captured before launch so the save uses the recorded call's number even if
        // currentPhoneNumber changes or is cleared while the save runs.
        val capturedPhoneNumber = currentPhoneNumber
        debug("stopCallRecording: launching save, capturedPhoneNumber=$capturedPhoneNumber")
        scope.launch {
            processRecordedFile(recordedCall, stateBeforeStopping, capturedPhoneNumber)
        }
    }

    /**
     * Callbacks arrive on the main executor. The callback's own state argument is only logged, and
     * the state handed on is read fresh from TelephonyManager.callState.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun createPhoneStateListenerApi29(service: Service?): PhoneStateListener {
        val mainExecutor = ContextCompat.getMainExecutor(context)
        return object : PhoneStateListener(mainExecutor) {
            @Deprecated("Deprecated in Java")
            @SuppressLint("MissingPermission")
            override fun onCallStateChanged(state: Int, associatedPhoneNumber: String?) {
                super.onCallStateChanged(state, associatedPhoneNumber)
                log("PhoneStateListener: onCallStateChanged: state-$state: ${CallStateFormatter.getCallStateName(state)}:: $associatedPhoneNumber")
                this@DuringCallServiceDelegate.onCallStateChanged(
                    service,
                    telephonyManager.callState,
                    associatedPhoneNumber
                )
            }

            @Deprecated("Deprecated in Java")
            override fun onServiceStateChanged(serviceState: ServiceState) {
                super.onServiceStateChanged(serviceState)
                this@DuringCallServiceDelegate.serviceState = PhoneServiceState.fromValue(serviceState.state)
            }
        }
    }

    /**
     * Without an executor, PhoneStateListener delivers on the Looper of the thread that created
     * it. Otherwise it behaves like the API 29 listener.
     */
    private fun createLegacyPhoneStateListener(service: Service?): PhoneStateListener {
        return object : PhoneStateListener() {
            @Deprecated("Deprecated in Java")
            @SuppressLint("MissingPermission")
            override fun onCallStateChanged(state: Int, associatedPhoneNumber: String?) {
                super.onCallStateChanged(state, associatedPhoneNumber)
                log("PhoneStateListener: onCallStateChanged: state-$state: ${CallStateFormatter.getCallStateName(state)}:: $associatedPhoneNumber")
                this@DuringCallServiceDelegate.onCallStateChanged(
                    service,
                    telephonyManager.callState,
                    associatedPhoneNumber
                )
            }

            @Deprecated("Deprecated in Java")
            override fun onServiceStateChanged(serviceState: ServiceState) {
                super.onServiceStateChanged(serviceState)
                this@DuringCallServiceDelegate.serviceState = PhoneServiceState.fromValue(serviceState.state)
            }
        }
    }

    /**
     * Only the three error states are reported, each with the current recording source. Other
     * states are ignored.
     */
    private fun trackRecorderStateError(state: Recorder.RecordingState) {
        val audioSource = SettingsStore.getRecordingSource(context)
        when (state) {
            is Recorder.RecordingState.ErrorState -> {
                fireBaseAnalytics.trackPhoneCallRecordingEvent(
                    FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__FAILED_TO_PREPARE_TO_RECORD,
                    "Exception:" + state.exception + " audioSource: " + audioSource.name
                )
            }

            is Recorder.RecordingState.MediaErrorState -> {
                val details = "what: " + state.what + " extra: " + state.extra + " audioSource: " + audioSource.name
                fireBaseAnalytics.trackPhoneCallRecordingEvent(
                    FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__ERROR_WHILE_RECORDING,
                    details
                )
            }

            is Recorder.RecordingState.FailureState -> {
                fireBaseAnalytics.trackPhoneCallRecordingEvent(
                    FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__FAILED_TO_START_RECORDING,
                    "Exception:" + state.exception + " audioSource: " + audioSource.name
                )
            }

            else -> {}
        }
    }

    /**
     * CLEAR_TOP with NEW_TASK brings an existing recording-list activity to the front instead of
     * stacking another one.
     */
    private fun createRecordingListPendingIntent(): PendingIntent {
        val intent = PhoneCallRecordingListActivity.addPreviousScreenExtra(
            Intent(context, PhoneCallRecordingListActivity::class.java),
            PhoneCallRecordingListActivity.PreviousScreen.RECORDING_NOTIFICATION
        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(
            context,
            NotificationType.CALL_RECORDED.id,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * TelephonyCallback provides no phone number, so on S and later the number comes from the
     * intent extra, a CALL_ENDED event or the repository fallback.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun createTelephonyCallback(service: Service?): TelephonyCallback {
        return object : TelephonyCallback(), TelephonyCallback.CallStateListener,
            TelephonyCallback.ServiceStateListener {
            override fun onCallStateChanged(state: Int) {
                log("TelephonyCallback: onCallStateChanged: state-$state: ${CallStateFormatter.getCallStateName(state)}")
                this@DuringCallServiceDelegate.onCallStateChanged(service, state, null)
            }

            override fun onServiceStateChanged(serviceState: ServiceState) {
                this@DuringCallServiceDelegate.serviceState = PhoneServiceState.fromValue(serviceState.state)
            }
        }
    }

    /**
     * Preparing and Active show RECORDING. Idle shows IDLE unless a save is in progress. Each
     * error state resets the bubble and shows a failure toast.
     */
    private fun updateFloatingUiState(state: Recorder.RecordingState) {
        log("updateFloatingUiState : $state")
        when (state) {
            Recorder.RecordingState.IdleState -> {
                if (!isSavingRecording) {
                    floatingView?.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.IDLE)
                }
            }

            Recorder.RecordingState.PreparingState, Recorder.RecordingState.ActiveState -> {
                floatingView?.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.RECORDING)
            }

            is Recorder.RecordingState.ErrorState,
            is Recorder.RecordingState.MediaErrorState,
            is Recorder.RecordingState.FailureState -> {
                floatingView?.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.IDLE)
                Toast.makeText(context, R.string.call_recording__failed_to_start_recording, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Records the number before passing it to ICE, so redispatchIncomingCallIfNumberResolved can
     * compare later numbers against it. iceManagerWrapper must be initialized.
     */
    private fun dispatchNumberToIce(number: String?) {
        lastDispatchedNumber = number
        iceManagerWrapper.onIncomingCall(number)
    }

    /**
     * Run at the end of every handled update, so previousCallState holds the state left by the
     * last update that passed the early return.
     */
    private fun updatePreviousCallState() {
        val state = callState
        if (state != previousCallState) {
            previousCallState = state
        }
    }

    /**
     * Only when the after-call bottom ad placement has settings is the remote delay added.
     */
    private fun getAfterCallAdDelay(): Long {
        if (AdPlacement.AFTER_CALL_BOTTOM.hasSettings()) {
            return ConfigsRemoteFile.callDelayIfAdInProgressMs
        }
        return 0L
    }

    /**
     * Only when no number is known and the call-screening role is not held does it take the caller
     * id stored by PhoneBroadcastReceiver. With the role held, the number stays blank.
     */
    private fun fillPhoneNumberFromBroadcastIfNeeded() {
        val phoneNumber = currentPhoneNumber
        if (!phoneNumber.isNullOrBlank()) {
            return
        }
        if (!PermissionManager.isRoleHeld(context, RoleType.ROLE_CALL_SCREENING)) {
            currentPhoneNumber = PhoneBroadcastReceiver.StateHolder.callerId
        }
    }

    /**
     * Holding the dialer role disables the repository fallback in
     * shouldUseFallbackFromDefaultDialerRole.
     */
    private fun isFallbackBlocked(): Boolean = checkPermissionUseCase.hasDialerRole()

    /**
     * Queries the service state once, while it is still UNKNOWN. TelephonyManager.getServiceState
     * needs API 26, so older versions rely on listener updates. A null result or an exception
     * leaves UNKNOWN.
     */
    @SuppressLint("MissingPermission")
    private fun updatePhoneServiceState() {
        if (serviceState != PhoneServiceState.UNKNOWN || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        if (!hasPhonePermissions()) {
            log("updatePhoneServiceState : no phone permission")
            return
        }
        try {
            val currentServiceState = telephonyManager.serviceState
            if (currentServiceState != null) {
                serviceState = PhoneServiceState.fromValue(currentServiceState.state)
            }
        } catch (t: Throwable) {
            t.logError()
        }
    }

    /**
     * Every permission in the companion's list must be granted, which on O and later includes
     * ANSWER_PHONE_CALLS.
     */
    private fun hasPhonePermissions(): Boolean =
        permissions.all { permission -> checkPermissionUseCase.hasPermission(permission) }

    /**
     * A number is taken only when exactly one active call is reported. With two, for example
     * during call waiting, nothing is set. The number is then offered for re-dispatch.
     */
    private fun useFallbackNumberFromRepository() {
        val activeCallIds = callStateRepository.activeCallIds()
        val phoneNumber = activeCallIds.firstOrNull()
        if (activeCallIds.size == 1 && !phoneNumber.isNullOrBlank()) {
            log("onCallStateChanged: onCallStateChanged: using fallback phone from repository: $phoneNumber")
            currentPhoneNumber = phoneNumber
            redispatchIncomingCallIfNumberResolved(phoneNumber)
        }
    }

    /**
     * True when the last dispatch carried no number, which gates
     * redispatchIncomingCallIfNumberResolved.
     */
    private fun isNumberEmpty(): Boolean = lastDispatchedNumber.isNullOrBlank()

    /**
     * A known number with contacts excluded goes through the contact lookup again. A blank number,
     * or contacts included, starts recording directly.
     */
    private fun updateRecordingWithCurrentNumber() {
        val phoneNumber = currentPhoneNumber
        if (!phoneNumber.isNullOrBlank() && !SettingsStore.isAutoRecordContacts()) {
            appScope.launch {
                handleRecordingForNumber(phoneNumber)
            }
            return
        }
        startAutoRecording()
    }

    /**
     * Writes JSON with the number, start time, recorder duration and call type into the audio
     * file's synopsis. A failure is only tracked, so the database save goes ahead without the
     * metadata.
     */
    private suspend fun saveRecordingMetadata(
        file: File,
        phoneNumber: String?,
        recordedCall: Recorder.RecordedCall,
        callType: CallType
    ) {
        try {
            val json = GsonBuilder().create().toJson(
                MediaPhoneCallRecordingMetadata(phoneNumber, recordedCall.startTime, recordedCall.duration, callType)
            )
            MediaMetaData.writeSynopsis(file.absolutePath, json)
        } catch (e: Exception) {
            fireBaseAnalytics.trackPhoneCallRecordingEvent(
                FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__FOUND_ERROR_WHILE_SAVING_METADATA
            )
        }
    }

    /**
     * Runs for each IDLE report that passes the early return, before the transition is chosen. An
     * incoming call reaching IDLE while the one-second check is pending counts as a successful
     * rejection.
     */
    private fun handleCallIdle() {
        val state = callState
        if (state == CallState.DURING_INCOMING_CALL || state == CallState.RINGING_INCOMING) {
            // The call went idle while the end-call check was still pending
            if (isCloseCheckScheduled) {
                CallRejectionTracker.onRejectionResult(true)
            }
        }
        resetCallState()
    }

    /**
     * A call still in RINGING_INCOMING at IDLE is counted as missed. callState becomes IDLE before
     * ICE is told the call finished, and closeService receives true so the floating call view hide
     * can be delayed for an after-call ad.
     */
    private fun handleCallEnded(service: Service?) {
        log("handleCallEnded : $currentPhoneNumber")
        if (callState == CallState.RINGING_INCOMING) {
            FireBaseAnalytics.trackFirebaseEvent("missed_call")
        }
        resetCallState()
        callState = CallState.IDLE
        iceManagerWrapper.onPhoneCallFinished(currentPhoneNumber)
        closeService(service, true)
    }

    /**
     * Fills a missing number from the broadcast holder, dispatches it to ICE and immediately
     * reports the call finished before closing.
     */
    private fun handleEntireCallMissed(service: Service?) {
        log("handleEntireCallMissed")
        fillPhoneNumberFromBroadcastIfNeeded()
        resetCallState()
        dispatchNumberToIce(currentPhoneNumber)
        iceManagerWrapper.onPhoneCallFinished()
        closeService(service)
    }

    /**
     * Delegates to the floating call UI controller. It is separate from the recording bubble.
     */
    override fun hideFloatingCallView(animate: Boolean) {
        log("hideFloatingPhoneCallView")
        floatingPhoneCallUiController.hideFloatingCallView(animate)
    }

    /**
     * RINGING_INCOMING followed by OFFHOOK. The ICE number was already dispatched at ringing, so
     * only the off-hook state, false for incoming, is sent.
     */
    private fun handleIncomingCallAnswered() {
        log("handleIncomingCallAnswered")
        MissedCallAutoReplyHelper.maybeScheduleReply(context, currentPhoneNumber)
        callState = CallState.DURING_INCOMING_CALL
        setRejectionCheckScheduled(false)
        resetCallEndHandlers()
        iceManagerWrapper.onOffHook(false)
        showFloatingRecorderButton(false)
    }

    /**
     * Dispatches the number as ICE's incoming call. If the number arrives later,
     * redispatchIncomingCallIfNumberResolved sends it again.
     */
    private fun handleIncomingCallRinging() {
        log("handleIncomingCallRinging")
        MissedCallAutoReplyHelper.maybeScheduleReply(context, currentPhoneNumber)
        callState = CallState.RINGING_INCOMING
        setRejectionCheckScheduled(false)
        resetCallEndHandlers()
        dispatchNumberToIce(currentPhoneNumber)
        showFloatingRecorderButton(false)
    }

    /**
     * Without cellular service, for example out of service or emergency-only, ICE is told of the
     * call and its end at once and the service closes. callState is left at OUTGOING in that case.
     */
    private fun handleOutgoingCallStart(service: Service?) {
        log("handleOutgoingCallStart")
        if (isPhoneServiceUnavailable()) {
            iceManagerWrapper.onOutgoingCall(currentPhoneNumber)
            iceManagerWrapper.onPhoneCallFinished()
            log("handleOutgoingCallStart: closeService")
            closeService(service)
            return
        }
        log("handleOutgoingCallStart: setupOutgoingCallState")
        setupOutgoingCallState()
        iceManagerWrapper.onOutgoingCall(currentPhoneNumber)
        iceManagerWrapper.onOffHook(true)
        showFloatingRecorderButton(true)
    }

    /**
     * A missing file is only tracked. A too-small file is tracked and deleted only when the
     * recorder was Active before stopping, so files from other states stay on disk.
     */
    private suspend fun handleRecordingFileError(file: File, stateBeforeStopping: Recorder.RecordingState?) {
        if (!file.exists()) {
            debug("handleRecordingFileError: FILE_NOT_FOUND path=${file.absolutePath}")
            fireBaseAnalytics.trackPhoneCallRecordingEvent(
                FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FILE_NOT_FOUND
            )
        } else {
            debug("handleRecordingFileError: FILE_TOO_SMALL size=${file.length()} stateBeforeStopping=$stateBeforeStopping")
            if (stateBeforeStopping is Recorder.RecordingState.ActiveState) {
                fireBaseAnalytics.trackPhoneCallRecordingEvent(
                    FireBaseAnalytics.PhoneCallRecordingEvent.DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FILE_TOO_SMALL
                )
                file.delete()
            }
        }
    }

    /**
     * Covers OFFHOOK with nothing tracked. It behaves like ringing and answering together: it
     * dispatches the number and marks the call as an answered incoming call.
     */
    private fun handleRingingStateMissed() {
        log("handleRingingStateMissed")
        fillPhoneNumberFromBroadcastIfNeeded()
        MissedCallAutoReplyHelper.maybeScheduleReply(context, currentPhoneNumber)
        callState = CallState.DURING_INCOMING_CALL
        setRejectionCheckScheduled(false)
        resetCallEndHandlers()
        dispatchNumberToIce(currentPhoneNumber)
        iceManagerWrapper.onOffHook(false)
        showFloatingRecorderButton(false)
    }

    /**
     * A close that is not at call end hides the floating call view right away. At call end it
     * hides only if the view is enabled, after the ad delay plus 100 ms. For example, a remote
     * delay of 1500 ms gives 1600 ms.
     */
    private fun closeServiceAfterCall(onCallEnded: Boolean) {
        if (!onCallEnded) {
            hideFloatingCallView()
            return
        }
        if (isFloatingCallViewShown()) {
            val delay = getAfterCallAdDelay() + 100L
            mainHandler.postDelayed({ hideFloatingCallView() }, delay)
        }
    }

    /**
     * Stopping the recording here also saves whatever was recorded.
     */
    private fun hidePhoneCallRecordingView() {
        log("hidePhoneCallRecordingView")
        floatingView?.hide()
        stopCallRecording()
    }

    /**
     * Central transition step for listener, callback and CALL_ENDED events. It resolves the
     * number, runs the idle cleanup, applies the first matching transition, updates
     * previousCallState and notifies listeners.
     */
    @SuppressLint("MissingPermission")
    override fun onCallStateChanged(service: Service?, state: Int, associatedPhoneNumber: String?) {
        log("onCallStateChanged: state-$state: ${CallStateFormatter.getCallStateName(state)}::associatedPhoneNumber - $associatedPhoneNumber")
        // An IDLE report while nothing was in progress, such as the first report after
        // registering, changes nothing and is dropped before any state is touched.
        if (state == TelephonyManager.CALL_STATE_IDLE && previousCallState == CallState.IDLE) {
            return
        }
        updatePhoneServiceState()
        // A number from the platform wins. Otherwise, under the fallback conditions, the
        // repository supplies one.
        if (!associatedPhoneNumber.isNullOrBlank()) {
            currentPhoneNumber = associatedPhoneNumber
            redispatchIncomingCallIfNumberResolved(associatedPhoneNumber)
        } else if (shouldUseFallbackFromDefaultDialerRole(state)) {
            useFallbackNumberFromRepository()
        }
        // Runs before the when so that handlers are reset and rejection results reported for every
        // IDLE report that passes the early return.
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            handleCallIdle()
        }
        when {
            // The first matching case wins. Outgoing: OFFHOOK while OUTGOING goes to
            // RINGING_OR_DURING_OUTGOING_CALL, then IDLE ends the call. Incoming: RINGING while
            // IDLE goes to RINGING_INCOMING, OFFHOOK goes to DURING_INCOMING_CALL, then IDLE ends
            // the call.
            isOutgoingCallEnded(state) -> {
                handleOutgoingCallStart(service)
                promoTriggerTracker.trackOutgoingCall()
            }

            isIncomingCallAnsweredState(state) -> handleIncomingCallAnswered()

            isRingingState(state) -> {
                handleIncomingCallRinging()
                promoTriggerTracker.trackIncomingCall()
            }

            isCallEndedState(state) -> handleCallEnded(service)
            isIdleCallState(state) -> handleEntireCallMissed(service)
            isOffhookWhileIdle(state) -> handleRingingStateMissed()
        }
        updatePreviousCallState()
        // Listeners see callState after the transition, not the value before it.
        notifyCallStateListeners(state)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        floatingView?.onConfigurationChanged(newConfig)
    }

    /**
     * The first call builds the listener, callback and handler bound to this service, initializes
     * everything and sets the ready flag. A later call while ready only re-registers listening if
     * it had stopped, and the existing objects stay bound to the earlier service.
     */
    override fun onCreate(service: Service?) {
        val isActive = isDefaultHandlerReady.value
        val isListeningPhoneState = isListeningState.value
        log("onCreate: ${hashCode()}::$service :: isActive: $isActive :: isListeningPhoneState: $isListeningPhoneState")
        if (isActive) {
            if (!isListeningPhoneState && hasPhonePermissions()) {
                log("onCreate: ${hashCode()}::$service :: listenPhoneState")
                listenPhoneState(service)
            }
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback = createTelephonyCallback(service)
        } else {
            phoneStateListener = createPhoneStateListener(service)
        }
        callEndedHandler = createCallEndedHandler(service)
        initializeServices()
        setupPhoneCallRecorderObserver(service)
        isDefaultHandlerReady.value = true
    }

    /**
     * With a cellular call still active in the repository, all teardown is skipped, and state,
     * handlers and listening stay as they were.
     */
    override fun onDestroy(service: Service?) {
        log("onDestroy:${hashCode()}::$service")
        if (hasActiveCellularCall()) {
            log("onDestroy:${hashCode()}:: isAnyCellularCallActive: true -> skip")
            return
        }
        isDefaultHandlerReady.value = false
        isListeningState.value = false
        appScope.clear()
        stopServiceAndReset()
        duringCallController.release()
    }

    override fun onPostCall(contact: ICEContact, isIncoming: Boolean, isMissed: Boolean, callDuration: Long) {
        iceManagerWrapper.onPostCall(contact, isIncoming, isMissed, callDuration)
    }

    /**
     * Returns START_NOT_STICKY in each case. The close request is handled after the number update.
     * A first start goes through startForegroundService, an incoming start while running retries
     * the number dispatch, and an outgoing start while running does nothing more.
     */
    @SuppressLint("MissingPermission", "InlinedApi")
    @UiThread
    override fun onStartCommand(service: Service?, intent: Intent?, flags: Int, startId: Int): Int {
        log("onStartCommand:${hashCode()}")
        if (intent == null) {
            return closeServiceAndReturn(service)
        }
        val phoneNumberExtra = intent.getStringExtra("EXTRA_PHONE_NUMBER")
        // A non-null extra always replaces the number. A null extra clears it only when idle, so a
        // start without the extra during a call keeps the known number.
        if (phoneNumberExtra != null || callState == CallState.IDLE) {
            currentPhoneNumber = phoneNumberExtra
        }
        val isOutgoingCall = intent.getBooleanExtra("EXTRA_IS_OUTGOING_CALL", false)
        log("onStartCommand:${hashCode()}::phoneNumber = $currentPhoneNumber ")
        log("onStartCommand:${hashCode()}::isOutgoingCall = $isOutgoingCall ")
        if (intent.getBooleanExtra(EXTRA_REQUEST_TO_CLOSE_SERVICE, false)) {
            cleanupAndCloseService(service)
            return Service.START_NOT_STICKY
        }
        if (!IceDuringCallServiceDelegate.startServiceEnabled) {
            startForegroundService(service, isOutgoingCall)
        } else if (!isOutgoingCall) {
            log("onStartCommand:${hashCode()}::isOutgoingCall = $isOutgoingCall $currentPhoneNumber isServiceRunning - true")
            redispatchIncomingCallIfNumberResolved(currentPhoneNumber)
        } else {
            log("onStartCommand:${hashCode()}::outgoing while service running, skip incoming redispatch")
        }
        return Service.START_NOT_STICKY
    }

    /**
     * The controllers are initialized before the ICE wrapper that receives them is built. A bubble
     * construction failure is logged and reported, and leaves floatingView null.
     */
    private fun initializeServices() {
        log("initializeServices")
        floatingPhoneCallUiController.init()
        duringCallController.init()
        iceManagerWrapper = ICEManagerWrapper(
            context,
            afterCallController,
            sbnCache,
            voipSbnCache,
            phoneHandlersCache,
            callStateRepository,
            duringCallController,
            analytics,
            promoTriggerTracker
        )
        floatingView = try {
            FloatingPhoneCallRecordingUi(context)
        } catch (e: Exception) {
            e.logError()
            CrashlyticsHelper.recordException(e)
            null
        }
        val audioSource = SettingsStore.getRecordingSource(context)
        phoneCallRecorder = RecordingManager.createRecorder(context, RecordingConfiguration(audioSource))
    }

    /**
     * The answer comes from the call-state repository, not from TelephonyManager.
     */
    private fun hasActiveCellularCall(): Boolean = callStateRepository.isAnyCellularCallActive()

    /**
     * Listeners registered here are removed by stopServiceAndReset when the delegate is torn down.
     */
    override fun registerCallStateListener(listener: IceDuringCallServiceDelegate.CallStateListener) {
        callStateListeners.add(listener)
    }

    override fun registerCloseServiceListener(listener: IceDuringCallServiceDelegate.CloseServiceListener) {
        closeServiceListeners.add(listener)
    }

    // Whether the number belongs to a saved contact
    @SuppressLint("MissingPermission")
    private suspend fun isNumberInContacts(phoneNumber: String?): Boolean = withIoContext {
        if (phoneNumber.isNullOrBlank()) {
            false
        } else {
            runCatching {
                val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
                context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)
                    ?.use { cursor -> cursor.moveToFirst() } ?: false
            }.getOrDefault(false)
        }
    }

    @SuppressLint("MissingPermission")
    @UiThread
    override fun showFloatingCallView(animate: Boolean, forceShow: Boolean) {
        // A caller's forceShow or the stored preference is enough to force the view.
        val shouldForceShow = forceShow || CallerIdPrefs.shouldForceShowFloatingCallView()
        floatingPhoneCallUiController.showFloatingCallView(animate, shouldForceShow)
    }

    /**
     * Exceptions from startForeground, including refusals on newer Android versions, are logged
     * and reported and not rethrown. The service then keeps running without a foreground
     * notification.
     */
    override fun startForegroundImmediately(service: Service) {
        log("startForegroundImmediately: ${hashCode()}")
        val builder = createNotificationBuilder()
        try {
            ServiceCompat.startForeground(service, NotificationType.DURING_CALL.id, builder.build(), foregroundServiceType)
            log("startForegroundImmediately: startForeground called successfully")
        } catch (e: Exception) {
            e.logError()
            CrashlyticsHelper.recordException(e)
        }
    }

    override fun unregisterCallStateListener(listener: IceDuringCallServiceDelegate.CallStateListener) {
        callStateListeners.removeListener(listener)
    }

    override fun unregisterCloseServiceListener(listener: IceDuringCallServiceDelegate.CloseServiceListener) {
        closeServiceListeners.removeListener(listener)
    }

    /**
     * Out of service, power off and emergency-only count as unavailable. UNKNOWN and in-service do
     * not.
     */
    private fun isPhoneServiceUnavailable(): Boolean {
        val state = serviceState
        return state == PhoneServiceState.STATE_OUT_OF_SERVICE ||
                state == PhoneServiceState.STATE_POWER_OFF ||
                state == PhoneServiceState.STATE_EMERGENCY_ONLY
    }

    /**
     * A blank value on either side gives false. Otherwise it compares exactly, then after
     * PhoneHelper.normalizePhone, which must give a non-blank result. Two formats of one number
     * that normalize to the same string match.
     */
    private fun isSameNumber(first: String?, second: String?): Boolean {
        if (!first.isNullOrBlank() && !second.isNullOrBlank()) {
            if (first == second) {
                return true
            }
            val normalizedFirst = PhoneHelper.normalizePhone(first)
            val normalizedSecond = PhoneHelper.normalizePhone(second)
            if (!normalizedFirst.isNullOrBlank() && normalizedFirst == normalizedSecond) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val LOG_TAG = "CallerId"
        private const val RECORD_DEBUG_TAG = "RecordDebug"
        /**
         * Set on the foreground notification's Cancel intent and read in onStartCommand.
         */
        private const val EXTRA_REQUEST_TO_CLOSE_SERVICE = "EXTRA_REQUEST_TO_CLOSE_SERVICE"
        /**
         * Fixed request code for the Cancel pending intent, so each new notification reuses the
         * same slot.
         */
        private const val REQUEST_TO_CANCEL_SERVICE_REQUEST_CODE = 1

        /**
         * Checked before recording starts and passed to PermissionDialogActivity when any of them
         * is missing.
         */
        @JvmField
        val recordingPermissions: EnumSet<PermissionGroup> =
            EnumSet.of(PermissionGroup.MICROPHONE, PermissionGroup.AUDIO_FILES_OR_STORAGE)

        /**
         * Required by hasPhonePermissions before any telephony listening. ANSWER_PHONE_CALLS
         * exists only from API 26.
         */
        val permissions: List<String> = buildList {
            add(Manifest.permission.READ_PHONE_STATE)
            add(Manifest.permission.CALL_PHONE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                add(Manifest.permission.ANSWER_PHONE_CALLS)
            }
        }

        /**
         * Verbose call-flow logging goes through the app's Debug wrapper.
         */
        private fun log(message: String) {
            Debug.Log.v(LOG_TAG, "ICEDuringCallServiceDelegate: $message")
        }

        /**
         * Recording diagnostics go straight to android.util.Log at debug level.
         */
        private fun debug(message: String) =
            Log.d(RECORD_DEBUG_TAG, "ICEDuringCallServiceDelegate: $message")
    }

    /**
     * Moves from IDLE into OUTGOING or RINGING_INCOMING, then into RINGING_OR_DURING_OUTGOING_CALL
     * or DURING_INCOMING_CALL, and back to IDLE in handleCallEnded or stopServiceAndReset.
     */
    enum class CallState {
        IDLE,
        /**
         * Set by startForegroundService for outgoing intents and left on the first OFFHOOK or IDLE
         * report.
         */
        OUTGOING,
        RINGING_INCOMING,
        DURING_INCOMING_CALL,
        /**
         * handleOutgoingCallStart sets this value for both the ringing and the connected phase of
         * an outgoing call, because the platform reports them with the same OFFHOOK state.
         */
        RINGING_OR_DURING_OUTGOING_CALL
    }
}
