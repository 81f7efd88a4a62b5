/*
 * Follows one phone call at a time as a foreground service, mapping TelephonyManager call states
 * and EventBus call-end events onto its own CallState and passing each step to ICEManagerWrapper,
 * the missed-call reply helper and the call rejection tracker. Once a call is ringing or connected
 * it may show the floating recording bubble and start recording, by a tap through
 * FloatingUiCallback or automatically for premium users. Saving moves the temp audio file to its
 * final path off the main thread, writes metadata and a database record, then posts a
 * notification. Returning to idle stops the service, which saves any recording first.
 */
package com.dormezo.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import com.google.gson.GsonBuilder
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.phone_call_recording_list.PhoneCallRecordingListActivity
import com.dormezo.broadcast_receivers.PhoneBroadcastReceiver
import com.dormezo.missed_call_assistant.MissedCallAutoReplyHelper
import com.dormezo.caller_id.EventTypes
import com.dormezo.caller_id.events.CallEndedEvent
import com.dormezo.entities.MediaPhoneCallRecordingMetadata
import com.dormezo.general.enums.NotificationType
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.listeners.PhoneCallRecordNotificationBroadcastReceiver
import com.dormezo.syncmeapp.R
import com.dormezo.utils.FilesPaths
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.utils.analytics.AnalyticsService.PhoneCallRecordingEvent
import com.dormezo.utils.media_metadata.MediaMetaData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.EnumSet
import kotlin.Pair
import unnamed.ErrorLogger
import me.sync.phone_call_recording_floating_view.FloatingPhoneCallRecordingUi
import me.sync.phone_call_recording_library.core.RecordingConfiguration
import unnamed.CallRecord
import unnamed.CallRejectionTracker
import unnamed.CallType
import unnamed.ContactCache
import com.dormezo.syncmecore.events.BaseEvent
import unnamed.EventBus
import unnamed.ICEManagerWrapper
import unnamed.NotificationChannelSetup
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.RecordingManager
import unnamed.Recorder
import unnamed.RoleType
import unnamed.ServiceFactory4
import unnamed.SettingsStore
import unnamed.SyncEvent
import unnamed.TtlLruCache
import javax.inject.Inject

class ICEDuringCallService : Hilt_ICEDuringCallService() {

    /**
     * OUTGOING is set from the start intent before telephony reports anything.
     * RINGING_OR_DURING_OUTGOING_CALL is set once an off-hook or idle callback confirms that
     * outgoing call.
     */
    enum class CallState {
        IDLE, OUTGOING, RINGING_INCOMING, DURING_INCOMING_CALL, RINGING_OR_DURING_OUTGOING_CALL
    }

    @Inject
    lateinit var iceManagerWrapper: ICEManagerWrapper
    /**
     * Updated by the listener or, on API 26 and newer, queried once in onPhoneStateChanged while
     * still UNKNOWN. It tells a real outgoing call from one placed while out of service, powered
     * off or emergency-only.
     */
    private var serviceState = PhoneServiceState.UNKNOWN
    private lateinit var telephonyManager: TelephonyManager

    /**
     * Filled from the start intent, telephony callbacks or the broadcast receiver's caller id. A
     * blank callback number never replaces it, and onDestroy clears it.
     */
    private var phoneNumber: String? = null
    private var callState = CallState.IDLE

    /**
     * Fires one second after updateTimerActive(true) if the phone has not reached idle by then. If
     * an idle state arrives first, the post is removed and onPhoneStateChanged counts the
     * rejection as successful.
     */
    private val updateTimerActiveRunnable = Runnable {
        timerActive = false
        checkCallRejectionBug()
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    internal lateinit var floatingPhoneCallRecordingUi: FloatingPhoneCallRecordingUi
    private lateinit var phoneCallRecorder: Recorder
    /**
     * True only while the one-second rejection check is posted; updateTimerActive keeps this flag
     * and the posted runnable in step.
     */
    private var timerActive: Boolean = false
    /**
     * True while a finished recording is being saved, so the recorder's IdleState does not reset a
     * SAVING bubble to IDLE.
     */
    private var recordingRequested: Boolean = false
    private val eventHandler = EventBus
    internal val analytics = AnalyticsService

    /**
     * Registered by startRecording when permissions were missing, and waits for the permission
     * dialog to close. It unregisters itself and shows the bubble again. It retries the start
     * through the bubble's callback only if the microphone and storage groups are now held.
     */
    private val stopListener = object : EventBus.EventListener {
        override fun onEventDispatched(event: BaseEvent) {
            eventHandler.removeListener(this, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)
            floatingPhoneCallRecordingUi.show()

            if (PermissionManager.hasPermissionGroups(this@ICEDuringCallService, REQUIRED_PERMISSIONS)) {
                floatingPhoneCallRecordingUi.getCallback()?.onStartRecordingClicked()
            }
        }
    }
    /**
     * Handles a requested call end. While a call is still tracked, it starts the one-second check
     * that decides whether the rejection worked. It also drops any pending permission-dialog
     * listener, so no recording starts after the call is ended.
     */
    private val endCallListener = object : EventBus.EventListener {
        override fun onEventDispatched(event: BaseEvent) {
            eventHandler.removeListener(this, EventTypes.END_CALL)
            eventHandler.removeListener(stopListener, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)

            if (callState != CallState.IDLE) {
                updateTimerActive(true)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        floatingPhoneCallRecordingUi.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        telephonyManager = ContextCompat.getSystemService(applicationContext, TelephonyManager::class.java)!!
        floatingPhoneCallRecordingUi = FloatingPhoneCallRecordingUi(this)

        // The recorder is built once per service instance with the audio source read here, and the
        // same value is added to the failure analytics below.
        val audioSource = SettingsStore.getRecordingSource(this)
        phoneCallRecorder = RecordingManager.createRecorder(
            this,
            RecordingConfiguration(audioSource),
        )
            .apply {

                // The first when maps each recorder state to a bubble state and shows a toast on
                // failure. The second when only sends analytics for the three failure states.
                // Using the service as lifecycle owner ends the observation when the service is
                // destroyed.
                state.observe(this@ICEDuringCallService, Observer { state ->
                    when (state) {
                        Recorder.RecordingState.IdleState -> {
                            // Skipped while a save is in progress, so the SAVING bubble set by the
                            // stop tap is not overwritten.
                            if (recordingRequested.not()) {
                                floatingPhoneCallRecordingUi.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.IDLE)
                            }
                        }
                        Recorder.RecordingState.PreparingState -> {
                            floatingPhoneCallRecordingUi.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.RECORDING)
                        }
                        Recorder.RecordingState.ActiveState -> {
                            floatingPhoneCallRecordingUi.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.RECORDING)
                        }
                        is Recorder.RecordingState.ErrorState -> {
                            floatingPhoneCallRecordingUi.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.IDLE)
                            Toast.makeText(this@ICEDuringCallService, R.string.call_recording__failed_to_start_recording, Toast.LENGTH_SHORT).show()
                        }

                        is Recorder.RecordingState.MediaErrorState -> {
                            floatingPhoneCallRecordingUi.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.IDLE)
                            Toast.makeText(this@ICEDuringCallService, R.string.call_recording__failed_to_start_recording, Toast.LENGTH_SHORT).show()
                        }

                        is Recorder.RecordingState.FailureState -> {
                            floatingPhoneCallRecordingUi.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.IDLE)
                            Toast.makeText(this@ICEDuringCallService, R.string.call_recording__failed_to_start_recording, Toast.LENGTH_SHORT).show()
                        }
                    }
                    when (state) {
                        is Recorder.RecordingState.ErrorState -> {
                            val eventName = PhoneCallRecordingEvent.DURING_CALL__FAILED_TO_PREPARE_TO_RECORD
                            val extraInfo = "Exception:${state.exception} audioSource: ${audioSource.name}"
                            analytics.trackPhoneCallRecordingEvent(eventName, extraInfo)
                        }

                        is Recorder.RecordingState.MediaErrorState -> {
                            // Unlike the other two failures, a media error is also written to
                            // ErrorLogger with its what and extra codes.
                            val errorInfo = "what: ${state.what} extra: ${state.extra} audioSource: ${audioSource.name}"
                            val eventName = PhoneCallRecordingEvent.DURING_CALL__ERROR_WHILE_RECORDING
                            ErrorLogger.log("ICEDuringCallService $eventName info: $errorInfo")
                            analytics.trackPhoneCallRecordingEvent(eventName, errorInfo)
                        }

                        is Recorder.RecordingState.FailureState -> {
                            val eventName = PhoneCallRecordingEvent.DURING_CALL__FAILED_TO_START_RECORDING
                            val extraInfo = "Exception:${state.exception} audioSource: ${audioSource.name}"
                            analytics.trackPhoneCallRecordingEvent(eventName, extraInfo)
                        }
                        Recorder.RecordingState.IdleState,
                        Recorder.RecordingState.PreparingState,
                        Recorder.RecordingState.ActiveState -> {
                            // No need to track this state
                        }
                    }
                })
            }

    }

    /**
     * Hiding always ends and saves any recording too, so both drag-to-dismiss and stopService keep
     * a finished recording.
     */
    @UiThread
    internal fun hideFloatingUi() {
        floatingPhoneCallRecordingUi.hide()
        stopAndSaveRecording()
    }

    @UiThread
    private fun updateTimerActive(timerActive: Boolean) {
        // The early return keeps repeated calls with the same value from posting the runnable
        // twice or removing it needlessly.
        if (this.timerActive == timerActive) return

        this.timerActive = timerActive
        if (this.timerActive)
            // Starting posts the one-second check, and stopping removes it if it has not run yet.
            mainHandler.postDelayed(updateTimerActiveRunnable, 1000L)
        else
            mainHandler.removeCallbacks(updateTimerActiveRunnable)
    }

    @UiThread
    private fun updateRecordingRequested(value: Boolean) {
        recordingRequested = value
        // When the flag is cleared and the recorder is already idle, the bubble is reset here,
        // because the observer skipped that update while the flag was set.
        if (!value) {
            if (phoneCallRecorder.state.value == Recorder.RecordingState.IdleState) {
                floatingPhoneCallRecordingUi.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.IDLE)
            }
        }
    }

    /**
     * Posts nothing unless POST_NOTIFICATIONS is granted. Tapping the notification opens the
     * recording list. The delete action sends the record id and file path to
     * PhoneCallRecordNotificationBroadcastReceiver. Both PendingIntents use the notification type
     * id as request code with FLAG_CANCEL_CURRENT, so a newer notification replaces the older
     * intents.
     */
    @SuppressLint("InlinedApi")
    @UiThread
    private fun showRecordedNotification(callRecordId: Long, callRecordFilePath: String?) {
        val permissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        val permissionGranted = permissionStatus == PackageManager.PERMISSION_GRANTED
        if (!permissionGranted) return
        val notificationBuilder = NotificationChannelSetup.createBuilderWithResId(this, R.string.channel_id__phone_call_recording)
            .setSmallIcon(R.drawable.ic_notification_recording_icon)

        val title = getString(R.string.notification__call_recorded__title)
        val description = getString(R.string.notification__call_recorded__desc)
        val notificationId = NotificationType.CALL_RECORDED.id

        val startActivityIntent = PhoneCallRecordingListActivity.addPreviousScreenExtra(
            Intent(this, PhoneCallRecordingListActivity::class.java), PhoneCallRecordingListActivity.PreviousScreen.RECORDING_NOTIFICATION
        )
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val startActivityPendingIntent = PendingIntent.getActivity(this, notificationId, startActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notificationBuilder.setContentTitle(title)
            .setTicker(title)
            .setContentText(description)
            .setContentIntent(startActivityPendingIntent)
            .setAutoCancel(true)

        val deleteIntent = Intent(this, PhoneCallRecordNotificationBroadcastReceiver::class.java)
            .putExtra("EXTRA_CALL_RECORD_ID", callRecordId)
            .putExtra("EXTRA_CALL_RECORD_FILE_PATH", callRecordFilePath)


        val deleteIntentPending = PendingIntent.getBroadcast(this, notificationId, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val deleteStr = getString(R.string.notification__call_recorded__action_delete)

        notificationBuilder.addAction(R.drawable.contacts_ic_delete, deleteStr, deleteIntentPending)

        val notificationManager = NotificationChannelSetup.notificationManagerFor(this)
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * Shows the bubble only when recording is enabled and supported, wiring a fresh
     * FloatingUiCallback that starts recording for this call direction. Auto recording needs both
     * the setting and full premium. With auto-record-contacts on, or an unknown number, it starts
     * at once. Otherwise a contact lookup runs on an io thread, and recording starts only for a
     * number not in the address book.
     */
    @SuppressLint("MissingPermission", "CheckResult")
    @UiThread
    private fun maybeStartRecording(isOutgoingCall: Boolean) {
        if (SettingsStore.isCallRecordingEnabled().not()) return
        if (SettingsStore.isCallRecordingSupported(this).not()) return

        floatingPhoneCallRecordingUi.setCallback(FloatingUiCallback(Runnable { startRecording(isOutgoingCall) }, this))
        floatingPhoneCallRecordingUi.show()
        analytics.trackPhoneCallRecordingEvent(PhoneCallRecordingEvent.DURING_CALL__FLOATING_CALL_RECORDER_BUTTON_SHOWN)
        if (SettingsStore.isAutoCallRecording && PremiumFeatures.isFullPremium()) {
            val phone = phoneNumber
            if (phone.isNullOrBlank() || SettingsStore.isAutoRecordContacts()) {
                analytics.trackPhoneCallRecordingEvent(PhoneCallRecordingEvent.DURING_CALL__STARTED_AUTO_RECORDING)
                startRecording(isOutgoingCall)
            } else {
                // Auto-record only numbers that are not in the address book
                Single.create<Boolean> { emitter ->
                    isNumberInAddressBook(phone, emitter)
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ foundPhoneNumberOnAddressBook ->
                            if (foundPhoneNumberOnAddressBook.not() && floatingPhoneCallRecordingUi.getBubbleState() == FloatingPhoneCallRecordingUi.BubbleState.IDLE) {
                                // Bubble state and visibility are read on the main thread after
                                // the lookup, so a manual start or a dismiss during the lookup
                                // prevents a second start.
                                if (floatingPhoneCallRecordingUi.getBubbleVisibility() == FloatingPhoneCallRecordingUi.BubbleVisibility.SHOWN) {
                                    analytics.trackPhoneCallRecordingEvent(PhoneCallRecordingEvent.DURING_CALL__STARTED_AUTO_RECORDING)
                                    startRecording(isOutgoingCall)
                                }
                            }
                    }, LogAndRunOnError {})
            }
        }
    }

    /**
     * Without microphone and storage permissions it hides the bubble, opens the permission dialog
     * as a new task and leaves stopListener to retry after the dialog closes. Otherwise it marks
     * the bubble as recording and records into the temp audio file that stopAndSaveRecording later
     * moves.
     */
    private fun startRecording(isOutgoingCall: Boolean) {
        val permissionsGranted = PermissionManager.hasPermissionGroups(this, REQUIRED_PERMISSIONS)

        if (permissionsGranted.not()) {
            eventHandler.let {
                eventHandler.addListener(stopListener, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)
            }

            floatingPhoneCallRecordingUi.hide()
            startActivity(PermissionDialogActivity.createIntent(this, false, REQUIRED_PERMISSIONS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }

        floatingPhoneCallRecordingUi.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.RECORDING)

        FilesPaths.PHONE_CALL_RECORDING_TEMP_AUDIO.getFile(this, true).let { recordingFile ->
            phoneCallRecorder.startRecording(recordingFile.absolutePath, isOutgoingCall)
        }
    }

    /**
     * Runs on the io thread from maybeStartRecording; any contact found for the number counts as
     * being in the address book.
     */
    private fun isNumberInAddressBook(phone: String, emitter: SingleEmitter<Boolean>) {
        val foundPhoneNumberOnAddressBook = ContactCache.findContactByPhone(phone, false) != null
        emitter.onSuccess(foundPhoneNumberOnAddressBook)
    }

    /**
     * Does nothing when the recorder holds no recorded call, and logs the stop event only if the
     * recorder was active. A missing file is reported and dropped. A file of 32 bytes or less is
     * deleted and reported only when it came from an active recording. Otherwise the save runs on
     * an io thread and returns to the main thread. Success shows the notification; a failed rename
     * or an error shows the failed-to-save toast.
     */
    @SuppressLint("CheckResult")
    @UiThread
    internal fun stopAndSaveRecording() {
        val phoneCallRecorderState = phoneCallRecorder.state.value
        val callRecordInfo = phoneCallRecorder.takeRecordedCall() ?: return

        if (phoneCallRecorderState is Recorder.RecordingState.ActiveState) {
            analytics.trackPhoneCallRecordingEvent(
                PhoneCallRecordingEvent.DURING_CALL__STOPPED_RECORDING,
                null,
                callRecordInfo.duration,
            )
        }

        val tempRecordingFile = File(callRecordInfo.filePath)
        if (tempRecordingFile.exists().not()) {
            analytics.trackPhoneCallRecordingEvent(PhoneCallRecordingEvent.DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FILE_NOT_FOUND)
            return
        }

        if (tempRecordingFile.length() <= 32) {
            if (phoneCallRecorderState is Recorder.RecordingState.ActiveState) {
                analytics.trackPhoneCallRecordingEvent(PhoneCallRecordingEvent.DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FILE_TOO_SMALL)
            }
            tempRecordingFile.delete()
            return
        }

        // The number and call direction are captured on the main thread before the io work. The
        // direction comes from the recorded call, not from callState.
        val phoneCallRecordingDatabase = ServiceFactory4.provideSync()
        val phoneNumber = this.phoneNumber
        val isCallOutgoing = callRecordInfo.isOutgoingCall
        val callDirection = if (isCallOutgoing) CallType.OUTGOING else CallType.INCOMING

        // Set before the background save so the bubble stays in SAVING; the success path and
        // showRenameFailedToast both clear it again.
        updateRecordingRequested(true)
        val showRenameFailedToast = Runnable {
            updateRecordingRequested(false)
            analytics.trackPhoneCallRecordingEvent(PhoneCallRecordingEvent.DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FAILED_TO_RENAME)
            Toast.makeText(applicationContext, R.string.call_recording__failed_to_save_recorded_file, Toast.LENGTH_SHORT).show()
        }

        Observable.fromCallable {
            val destAudioFile = FilesPaths.PHONE_CALL_RECORDING_AUDIO.getFile(this, true)
            val renameSucceeded = tempRecordingFile.renameTo(destAudioFile)
            if (renameSucceeded.not()) return@fromCallable null

            // A metadata write failure is only reported; the record is still saved with the moved
            // file.
            if (callRecordInfo.isMetaDataSupported) {
                try {
                    val json = GsonBuilder().create()
                        .toJson(MediaPhoneCallRecordingMetadata(phoneNumber, callRecordInfo.startTime, callRecordInfo.duration, callDirection))

                    MediaMetaData.writeSynopsis(destAudioFile.absolutePath, json)
                } catch (e: Exception) {
                    analytics.trackPhoneCallRecordingEvent(PhoneCallRecordingEvent.DURING_CALL__FOUND_ERROR_WHILE_SAVING_METADATA)
                }
            }

            // The record is built with id 0. saveRecord returns the id used by the notification's
            // delete action, and blockingGet waits for it on this io thread.
            val record = CallRecord(
                0L,
                phoneNumber,
                destAudioFile.absolutePath,
                callRecordInfo.startTime,
                callRecordInfo.duration,
                callDirection,
            )

            val audioSource = SettingsStore.getRecordingSource(this@ICEDuringCallService)
            val callRecordingId = phoneCallRecordingDatabase.saveRecord(
                record,
                SettingsStore.getMaxCallRecordings(),
                audioSource
            ).blockingGet()

            Pair(callRecordingId, destAudioFile.absolutePath)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pair ->
                    if (pair != null) {
                        updateRecordingRequested(false)
                        showRecordedNotification(pair.first, pair.second)
                    } else {
                        showRenameFailedToast.run()
                    }
                },
                LogAndRunOnError(showRenameFailedToast)
            )
    }

    /**
     * Handles an EventBus call-ended event as the phone going idle for that event's number, so the
     * idle branches run even without a telephony callback.
     */
    private fun onCallEndedEvent(event: BaseEvent) {
        event as CallEndedEvent
        onPhoneStateChanged(TelephonyManager.CALL_STATE_IDLE, event.associatedPhoneNumber)
    }

    private val callEndedListener = EventBus.EventListener { onCallEndedEvent(it) }

    /**
     * Ignores the state argument and reads the current state from TelephonyManager, forwarding
     * only the given number. A service-state change only updates serviceState.
     */
    private val phoneStateListener = @Suppress("DEPRECATION") object : PhoneStateListener() {

        @SuppressLint("MissingPermission")
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            onPhoneStateChanged(telephonyManager.callState, incomingNumber)
        }

        @Suppress("DEPRECATION")
        override fun onServiceStateChanged(serviceState: ServiceState) {
            super.onServiceStateChanged(serviceState)
            this@ICEDuringCallService.serviceState = PhoneServiceState.fromValue(serviceState.state)
        }
    }

    // Runs when a requested call end did not lead to an idle state within a second
    private fun checkCallRejectionBug() {
        // On API 28 and newer, the missing idle state is only reported to analytics. On older
        // versions it is recorded as a failed rejection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            analytics.trackCallerIdThemeEvent(AnalyticsService.CallerIdThemeEvent.DETECTED_POSSIBLE_BUG_OF_REPORTING_FAILED_CALL_REJECTION_ON_ANDROID_P)
        } else {
            CallRejectionTracker.onRejectionResult(false)
        }
    }

    /**
     * Idle first settles a pending rejection check and drops the call listeners. Then at most one
     * branch runs, chosen from the platform state and callState. For example, RINGING while IDLE
     * gives RINGING_INCOMING, a later OFFHOOK gives DURING_INCOMING_CALL and may start recording,
     * and a final IDLE stops the service. OFFHOOK or IDLE while OUTGOING confirms the outgoing
     * call unless the radio is out of service, powered off or emergency-only; in that case the
     * service stops.
     */
    @SuppressLint("MissingPermission")
    fun onPhoneStateChanged(state: Int, incomingNumber: String?) {

        if (serviceState == PhoneServiceState.UNKNOWN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            telephonyManager.serviceState?.let { newServiceState -> serviceState = PhoneServiceState.fromValue(newServiceState.state) }

        // A blank number never overwrites a known one.
        if (incomingNumber.isNullOrBlank().not())
            phoneNumber = incomingNumber

        //dropped call
        if (state == TelephonyManager.CALL_STATE_IDLE) {

            // An idle state while the one-second check is still pending means the requested end of
            // an incoming call succeeded.
            if (callState == CallState.DURING_INCOMING_CALL || callState == CallState.RINGING_INCOMING)
                if (timerActive) {
                    CallRejectionTracker.onRejectionResult(true)
                }

            updateTimerActive(false)
            eventHandler.removeListener(endCallListener, EventTypes.END_CALL)
            eventHandler.removeListener(callEndedListener, EventTypes.CALL_ENDED)
            eventHandler.removeListener(stopListener, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)
        }

        if ((state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_IDLE) && callState == CallState.OUTGOING) {
            //out of service/emergency call/power off != connected phone call
            if (serviceState != PhoneServiceState.STATE_OUT_OF_SERVICE && serviceState != PhoneServiceState.STATE_POWER_OFF && serviceState != PhoneServiceState.STATE_EMERGENCY_ONLY) {
                MissedCallAutoReplyHelper.maybeScheduleReply(this, phoneNumber)
                callState = CallState.RINGING_OR_DURING_OUTGOING_CALL
                updateTimerActive(false)
                eventHandler.addListener(endCallListener, EventTypes.END_CALL)
                eventHandler.addListener(callEndedListener, EventTypes.CALL_ENDED)
                iceManagerWrapper.onOutgoingCall(phoneNumber)
                iceManagerWrapper.onOffHook(true)
                maybeStartRecording(isOutgoingCall = true)
            } else {
                iceManagerWrapper.onOutgoingCall(phoneNumber)
                iceManagerWrapper.onPhoneCallFinished()
                stopService()
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK && callState == CallState.RINGING_INCOMING) {
            MissedCallAutoReplyHelper.maybeScheduleReply(this, phoneNumber)
            callState = CallState.DURING_INCOMING_CALL
            updateTimerActive(false)
            eventHandler.addListener(endCallListener, EventTypes.END_CALL)
            eventHandler.addListener(callEndedListener, EventTypes.CALL_ENDED)
            iceManagerWrapper.onOffHook(false)
            maybeStartRecording(isOutgoingCall = false)
        } else if (state == TelephonyManager.CALL_STATE_RINGING && callState == CallState.IDLE) {
            MissedCallAutoReplyHelper.maybeScheduleReply(this, phoneNumber)
            callState = CallState.RINGING_INCOMING
            updateTimerActive(false)
            eventHandler.addListener(endCallListener, EventTypes.END_CALL)
            eventHandler.addListener(callEndedListener, EventTypes.CALL_ENDED)
            iceManagerWrapper.onIncomingCall(phoneNumber)
            maybeStartRecording(isOutgoingCall = false)
        } else if (state == TelephonyManager.CALL_STATE_IDLE && callState != CallState.IDLE && callState != CallState.OUTGOING) {

            eventHandler.removeListener(endCallListener, EventTypes.END_CALL)
            eventHandler.removeListener(callEndedListener, EventTypes.CALL_ENDED)
            eventHandler.removeListener(stopListener, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)
            updateTimerActive(false)
            callState = CallState.IDLE
            iceManagerWrapper.onPhoneCallFinished()
            stopService()
        } else if (state == TelephonyManager.CALL_STATE_IDLE && callState == CallState.IDLE) {

            // Idle while nothing was tracked still reports a finished incoming call. Without the
            // call screening role, a blank number is taken from the caller id held by
            // PhoneBroadcastReceiver.
            if (phoneNumber.isNullOrBlank() && PermissionManager.isRoleHeld(this, RoleType.ROLE_CALL_SCREENING).not()) {
                phoneNumber = PhoneBroadcastReceiver.StateHolder.callerId
            }
            MissedCallAutoReplyHelper.maybeScheduleReply(this, phoneNumber)
            updateTimerActive(false)
            eventHandler.removeListener(endCallListener, EventTypes.END_CALL)
            eventHandler.removeListener(callEndedListener, EventTypes.CALL_ENDED)
            eventHandler.removeListener(stopListener, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)
            iceManagerWrapper.onIncomingCall(phoneNumber)
            iceManagerWrapper.onPhoneCallFinished()
            stopService()
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK && callState == CallState.IDLE) {

            // Off hook with no ringing seen is handled as an answered incoming call, with the same
            // caller id fallback.
            if (phoneNumber.isNullOrBlank() && PermissionManager.isRoleHeld(this, RoleType.ROLE_CALL_SCREENING).not()) {
                phoneNumber = PhoneBroadcastReceiver.StateHolder.callerId
            }
            MissedCallAutoReplyHelper.maybeScheduleReply(this, phoneNumber)
            callState = CallState.DURING_INCOMING_CALL
            updateTimerActive(false)
            eventHandler.addListener(endCallListener, EventTypes.END_CALL)
            eventHandler.addListener(callEndedListener, EventTypes.CALL_ENDED)
            iceManagerWrapper.onIncomingCall(phoneNumber)
            iceManagerWrapper.onOffHook(false)
            maybeStartRecording(isOutgoingCall = false)
        }
    }

    private fun stopService() {
        // Hides the bubble first, so any recording is saved before the service leaves the
        // foreground. Errors from either stop call are ignored.
        hideFloatingUi()
        try {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        } catch (e: Exception) {
        }

        try {
            stopSelf()
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        updateTimerActive(false)

        // The recorded call taken here is not passed to the save path, so only stopService and the
        // bubble callbacks save recordings.
        phoneCallRecorder.takeRecordedCall()
        iceManagerWrapper.close()

        eventHandler.removeListener(endCallListener, EventTypes.END_CALL)
        eventHandler.removeListener(stopListener, SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY)
        eventHandler.removeListener(callEndedListener, EventTypes.CALL_ENDED)

        callState = CallState.IDLE

        phoneNumber = null

        // With the flag cleared, the next startCallService uses startForegroundService. The next
        // onStartCommand then posts the notification and registers the listener again.
        running = false
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    /**
     * A null intent only stops the service. START_NOT_STICKY means the system does not restart the
     * service after killing it. A close request stops the service. The first start after creation
     * posts the foreground notification, whose cancel action sends that close request, and
     * registers the telephony listener.
     */
    @SuppressLint("MissingPermission", "InlinedApi")
    @UiThread
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        if (intent == null) {
            stopService()
            return START_NOT_STICKY
        }

        val isOutgoing = intent.getBooleanExtra("EXTRA_IS_OUTGOING_CALL", false)
        // Replaced before the branches below; a start without a number keeps the number of a call in
        // progress.
        val phoneNumberExtra = intent.getStringExtra("EXTRA_PHONE_NUMBER")
        if (phoneNumberExtra != null || callState == CallState.IDLE) {
            phoneNumber = phoneNumberExtra
        }

        // Sent by the foreground notification's cancel action; the number update above still
        // happens first.
        if (intent.getBooleanExtra("EXTRA_REQUEST_TO_CLOSE_SERVICE", false)) {
            eventHandler.removeListener(endCallListener, EventTypes.END_CALL)
            updateTimerActive(false)
            stopService()
            return START_NOT_STICKY
        }

        if (running.not()) {
            // On a first start without the call screening role, the number from the broadcast
            // receiver replaces the intent's number.
            if (PermissionManager.isRoleHeld(this, RoleType.ROLE_CALL_SCREENING).not()) {
                phoneNumber = PhoneBroadcastReceiver.StateHolder.callerId
            }


            val notificationBuilder = NotificationChannelSetup.createBuilderWithResId(this, R.string.channel_id__caller_id)
                .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                .setContentTitle(getString(R.string.app_name))
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)

            val intent = Intent(this, ICEDuringCallService::class.java)
                .putExtra("EXTRA_REQUEST_TO_CLOSE_SERVICE", true)
            val stopPi = PendingIntent.getService(this, 1, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            notificationBuilder.addAction(0, getString(R.string.com_dormezo_dialog_option_cancel), stopPi)
            // This must follow promptly after startCallService used startForegroundService, which
            // is the case whenever running was false.
            startForeground(NotificationType.DURING_CALL.id, notificationBuilder.build())
        }

        // Only an idle service becomes OUTGOING, so a later start during a call leaves its state
        // unchanged. The platform callback then confirms the call.
        if (isOutgoing && callState == CallState.IDLE) {
            callState = CallState.OUTGOING
        }

        if (!running) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE or PhoneStateListener.LISTEN_SERVICE_STATE)
        }

        running = true

        return START_NOT_STICKY
    }

    companion object {
        /**
         * Kept in the companion, so it holds across instances. It is true from the first handled
         * start until onDestroy.
         */
        private var running = false
        /**
         * Both groups are needed to record; missing either one sends startRecording to the
         * permission dialog.
         */
        private val REQUIRED_PERMISSIONS = EnumSet.of(PermissionGroup.MICROPHONE, PermissionGroup.STORAGE)
        val callScreeningCache = TtlLruCache<String, ICECallScreeningService.BlockingResult>(1, 10_000L)

        @JvmStatic
        @UiThread
        fun startCallService(context: Context, intent: Intent) {
            if (running) {
                context.startService(intent)
            } else {
                ContextCompat.startForegroundService(context, intent)
            }
        }
    }
}
