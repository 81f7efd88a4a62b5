/*
 * Drives the in-call screen by merging CallManager's call, mute, add-call, messaging-app and
 * audio-route flows with a local update counter into one StateData snapshot. Each snapshot goes
 * through contact lookups and ConferenceStateFlow to become a CallScreenState, which
 * CallStateHolder writes into _state and getState exposes in filtered form. User actions arrive
 * through the CallActionListener overrides and public handlers. They are forwarded to CallManager,
 * settings, analytics or the one-shot events stream, for example CloseActivity or permission
 * requests. A banner ad is bound at most once per view model, and its flags are reported when the
 * view model is cleared. The first-call messaging-apps hint is gated by stored settings and is
 * considered only once the call first reaches the during-call state.
 */
package com.bralero.call.master.dial.contacts.presentation.call

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.telecom.Call
import android.view.View
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.BaseViewModel
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdState
import unnamed.AudioRouteEndpoint
import unnamed.iconForRoute
import unnamed.routeLabel
import unnamed.AudioRouteType
import unnamed.BlockIncomingCallUseCase
import unnamed.CallBackgroundProvider
import unnamed.BrandColorTheme
import unnamed.CallActionListener
import unnamed.CallManager
import unnamed.AppInfo
import unnamed.address
import unnamed.callState
import unnamed.isOutgoing
import unnamed.CallerInfoLookup
import unnamed.CloseActivity
import unnamed.ColorStore
import unnamed.Contact2
import unnamed.ContactDataSource
import unnamed.ContactNoteUpdater
import unnamed.ContextProvider
import unnamed.DataParam
import unnamed.GetLastKnownLocation
import unnamed.GetAnswerMessagesUseCase
import unnamed.LifecycleAwareFlowProvider
import unnamed.Logger6 as Logger
import unnamed.MessagingAnalyticsTracker
import unnamed.PhoneNumberFallbackFormatter
import unnamed.ObservableUseCase
import unnamed.OpenDialerEvent
import unnamed.DialerRoleHelper
import unnamed.PhoneNumberFormatter
import unnamed.PhoneNumberNormalizer2
import unnamed.PreferencesSettingsStore
import unnamed.RequestLocationPermissionsEvent
import unnamed.RequestSmsPermissionsEvent
import unnamed.SendLocationEvent
import unnamed.ServiceProviderHolder
import unnamed.StateCallbacks
import unnamed.resolveString
import unnamed.toDescription
import unnamed.TimestampProvider2
import unnamed.toCall

/**
 * The opt-in is required by flatMapLatest in the init pipeline, which switches to a fresh contact
 * lookup for every new StateData.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CallViewModel @Inject constructor(
    app: ContextProvider,
    private val callManager: CallManager,
    private val vibratorManager: StateCallbacks,
    private val getContactByPhoneNumberUseCase: CallerInfoLookup,
    private val blockIncomingCallUseCase: BlockIncomingCallUseCase,
    private val getAnswerCallMessagesUseCase: GetAnswerMessagesUseCase,
    private val getContactFlowUseCase: ObservableUseCase<Long, Contact2>,
    private val addOrUpdateContactNoteUseCase: ContactNoteUpdater,
    internal val settingsRepository: PreferencesSettingsStore,
    internal val customBackgroundViewProvider: CallBackgroundProvider,
    internal val colorCache: ColorStore,
    private val analytics: MessagingAnalyticsTracker,
    private val remoteConfig: TimestampProvider2,
    private val nameFallbackProvider: PhoneNumberFallbackFormatter,
    private val deviceContactNameProvider: PhoneNumberNormalizer2
) : BaseViewModel(app), CallActionListener {

    // State
    private val _state = MutableStateFlow(CallScreenState.defaultState)

    /**
     * Exposes the raw _state, including the updates that uiState drops as equivalent. getState
     * returns the filtered flow instead.
     */
    internal val stateFlow: StateFlow<CallScreenState> get() = _state

    /**
     * Started eagerly in viewModelScope, so it follows _state from construction rather than only
     * while the screen collects. When the predicate returns true, the new value is dropped and
     * getState callers keep seeing the older one.
     */
    private val uiState: StateFlow<CallScreenState> = _state
        .distinctUntilChanged { old, new -> areStatesEquivalent(old, new) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, CallScreenState.defaultState)

    /**
     * Holds the newest CallManager.ChatItem. It is written inside the inner combine in init, so
     * getCurrentCallState can report a call before that call's contact lookups have produced any
     * screen state.
     */
    private val callStateFlow = MutableStateFlow(CallManager.ChatItem.initial())

    /**
     * Wraps the same MutableStateFlow as _state, so every setter on it changes what stateFlow and
     * uiState emit.
     */
    private val uiStateController = CallStateHolder(_state)

    /**
     * Keyed by phone number. buildCallStateFlow fills it from lookups that run on the IO
     * dispatcher, and observeContactUpdates rewrites its entries later, which is why a concurrent
     * map is used.
     */
    internal val contactCache = ConcurrentHashMap<String, Contact2>()

    /**
     * Contact ids that already have an update observer. Entries are only added, never removed, so
     * each id is observed at most once per view model.
     */
    private val observedContactIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    /**
     * Read once at construction. toggleAudioSource shows the routes dialog only when this equals
     * BrandColorTheme.Google.
     */
    private val audioRoutingMode: BrandColorTheme = settingsRepository.getDialerStyle()

    /**
     * Third input of the outer combine in init. Incrementing it yields a new StateData even when
     * no CallManager flow changed, so flatMapLatest rebuilds the screen state. For example, a
     * dial-pad press moves the counter from 3 to 4 and triggers a rebuild.
     */
    private val updateCounter = MutableStateFlow(0)

    /**
     * adRequested makes bindAdLifecycle run its body once. adShown is set when the banner flow
     * starts, isAdViewShown when a non-null ad view arrives, adDismissed on AdDismissed, and
     * adLoadFailed when the provider is not loaded or throws. All five are read in onCleared.
     */
    private var adRequested = false
    private var adShown = false
    internal var isAdViewShown = false
    private var adDismissed = false
    private var adLoadFailed = false
    /**
     * Kept so that bindBannerAd can cancel a previous banner collection before starting a new one.
     */
    private var bannerJob: Job? = null

    /**
     * Non-null from the time scheduleFirstCallHint starts a hint until onControlButtonClick clears
     * it. While it is set, control clicks are reported as hint interactions and no second hint can
     * be scheduled.
     */
    private var hintJob: Job? = null

    // Set once the call has been reported to analytics as in progress
    private var callStartTracked = false

    /**
     * The lint check is suppressed because a View is held by the view model. onCleared drops the
     * reference.
     */
    @SuppressLint("StaticFieldLeak")
    private var adView: View? = null

    init {
        // No StateData is produced until all seven inputs have emitted at least once. Grouping the
        // six CallManager flows into two Triples keeps the outer combine at three typed inputs.
        combine(
            combine(
                callManager.callStateFlow,
                callManager.isMutedFlow,
                callManager.canAddCallFlow
            ) { callInfo, muted, canAdd ->
                callStateFlow.value = callInfo
                // Written as a side effect here rather than downstream, so callStateFlow updates
                // even when flatMapLatest later cancels the lookup for this snapshot.
                Triple(callInfo, muted, canAdd)
            },
            combine(
                callManager.messagesByNumberFlow,
                callManager.audioEndpointFlow,
                callManager.availableEndpointsFlow
            ) { messageApps, currentEndpoint, availableEndpoints ->
                Triple(messageApps, currentEndpoint, availableEndpoints)
            },
            updateCounter
        ) { (callInfo, muted, canAdd), (messageApps, currentEndpoint, availableEndpoints), updateCount ->
            StateData(
                callState = callInfo,
                canAddCall = canAdd,
                isMuted = muted,
                currentEndpoint = currentEndpoint,
                availableEndpoints = availableEndpoints,
                messageApps = messageApps,
                updateCounter = updateCount
            )
        }
            .flatMapLatest { stateData -> buildCallStateFlow(stateData) }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .onEach { state ->
                val status = state.activeCallState
                // Runs once per view model. The first connected or held call counts as the
                // start, and only then is the messaging-apps hint considered.
                if (!callStartTracked &&
                    status is CallScreenState.CallState.DuringCallState
                ) {
                    // Set before checkSocialAppsHint runs, so later during-call emissions, such as
                    // a hold and resume, neither report the call type again nor re-check the hint.
                    callStartTracked = true
                    analytics.trackCallType("During".lowercase())
                    checkSocialAppsHint()
                }
                // A finished state is never passed to setState here. Each finished emission only
                // emits CloseActivity, so the screen keeps its last non-finished state while it
                // closes.
                if (state.activeCallState is CallScreenState.CallState.FinishedCallState) {
                    closeCallActivity()
                } else {
                    uiStateController.setState(state)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Binds the banner to the given lifecycle using the first available ad provider. Repeated
     * calls return immediately because adRequested is already true. Every failure path marks
     * adLoadFailed and calls scheduleAdTimeout(0L), which restarts proximity observation right
     * away.
     */
    fun bindAdLifecycle(lifecycleOwner: LifecycleOwner) {
        if (adRequested) return
        adRequested = true
        val adProvider = ServiceProviderHolder.getOrCreate()
        val currentProvider = adProvider.provider

        // take(1) means only the first non-null provider is used, even if providerFlow later emits
        // others.
        if (currentProvider == null) {
            // Wait for the first provider to be registered
            adProvider.providerFlow
                .filterNotNull()
                .flowOn(Dispatchers.IO)
                .take(1)
                .onEach { provider ->
                    try {
                        // An unloaded provider is treated like a failed load; no banner flow is
                        // started and adShown stays false.
                        if (provider.isLoaded()) {
                            bindBannerAd(provider.getConfig(), lifecycleOwner.lifecycle)
                        } else {
                            adLoadFailed = true
                            scheduleAdTimeout(0L)
                        }
                    } catch (e: Exception) {
                        logger.logError(TAG, "Error in ad provider callback: ${e.message}", e)
                        adLoadFailed = true
                        scheduleAdTimeout(0L)
                    }
                }.catch { error ->
                    logger.logError(TAG, "Failed to load ad: ${error.message}", error)
                    // catch sees failures from the upstream provider flow. Exceptions thrown
                    // inside onEach are already handled by the try block above.
                    adLoadFailed = true
                    scheduleAdTimeout(0L)
                }
                .launchIn(viewModelScope)
        } else {
            // Provider is already available, bind directly
            try {
                // Same decision as the waiting branch, but it runs synchronously on the caller's
                // thread.
                if (currentProvider.isLoaded()) {
                    bindBannerAd(currentProvider.getConfig(), lifecycleOwner.lifecycle)
                } else {
                    adLoadFailed = true
                    scheduleAdTimeout(0L)
                }
            } catch (e: Exception) {
                logger.logError(TAG, "Error loading ad with registered provider: ${e.message}", e)
                adLoadFailed = true
                scheduleAdTimeout(0L)
            }
        }
    }

    /**
     * Restarts CallManager's proximity observation. A positive delay waits on the IO dispatcher
     * first and then restarts from viewModelScope; zero or a negative delay restarts immediately
     * on the caller's thread. Every call in this class passes 0L.
     */
    private fun scheduleAdTimeout(delayMs: Long) {
        if (delayMs > 0L) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    delay(delayMs)
                }
                callManager.restartProximityObservation()
            }
            return
        }
        callManager.restartProximityObservation()
    }

    /**
     * Collects the banner's AdState stream for as long as viewModelScope lives, with the provider
     * tying it to the given lifecycle.
     */
    private fun bindBannerAd(bannerAd: LifecycleAwareFlowProvider, lifecycle: Lifecycle) {
        // Cancelling first keeps at most one banner collection running, so events from an older
        // banner cannot reach applyAdEvent.
        bannerJob?.cancel()
        bannerJob = bannerAd.observeState(lifecycle)
            .distinctUntilChanged()
            .onStart {
                // Set when collection starts, before any event arrives. It therefore records that
                // loading began even if no AdState is ever emitted.
                adShown = true
            }
            .onEach { event ->
                applyAdEvent(event)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Maps banner events onto the ad flags, the ad view and proximity observation. Events not
     * listed in the when are ignored.
     */
    private fun applyAdEvent(event: AdState) {
        when (event) {
            AdState.AdFailedToLoad -> {
                scheduleAdTimeout(0L)
            }

            is AdState.AdLoaded -> {
                // A loaded event with a null view clears adView and leaves the visibility flags
                // unchanged. A non-null view is shown and recorded. In both cases the counter bump
                // rebuilds the screen state, so getAdView is read again.
                var shownView: View? = null
                val loadedView = event.adView
                if (loadedView != null) {
                    uiStateController.setAdViewVisible(true)
                    isAdViewShown = true
                    shownView = loadedView
                }
                adView = shownView
                bumpUpdateCounter()
            }

            AdState.AdDismissed -> {
                // Recorded before proximity observation restarts; onCleared reports this flag.
                adDismissed = true
                ServiceProviderHolder.getOrCreate().providerFlow
                    .filterNotNull()
                    .flowOn(Dispatchers.IO)
                    .take(1)
                    .onEach { }
                    .catch { }
                    .launchIn(viewModelScope)
                scheduleAdTimeout(0L)
            }

            AdState.AdStopped -> {
                scheduleAdTimeout(0L)
            }

            else -> {}
        }
    }

    /**
     * One snapshot of the combined CallManager inputs. Because updateCounter is part of it, two
     * snapshots with otherwise equal fields still differ after a bump.
     */
    data class StateData(
        val callState: CallManager.ChatItem,
        val canAddCall: Boolean,
        val isMuted: Boolean,
        val currentEndpoint: AudioRouteEndpoint,
        val availableEndpoints: List<AudioRouteEndpoint>,
        val messageApps: Map<String, List<AppInfo>>,
        val updateCounter: Int
    )

    /**
     * Returns the filtered uiState, not the raw stateFlow.
     */
    fun getState(): StateFlow<CallScreenState> = uiState

    fun getAudioRoutingMode(): BrandColorTheme = audioRoutingMode

    /**
     * Synchronous read of the latest ChatItem, which does not wait for contact lookups.
     */
    fun getCurrentCallState(): CallManager.ChatItem = callStateFlow.value

    fun bumpUpdateCounter() {
        // update is atomic, so concurrent bumps from several threads are not lost.
        updateCounter.update { it + 1 }
    }

    /**
     * The route count decides the behaviour. With one route nothing happens. With two routes, the
     * first route whose type differs from the current one is chosen; for example, current Earpiece
     * with [Earpiece, Speaker] switches to Speaker. Any other count, including zero, sets the
     * routes dialog's visibility from audioRoutingMode.
     */
    fun toggleAudioSource() {
        logger.logDebug(TAG, "CallViewModel::onAudioSourceClick")

        val audioEndpoints = _state.value.availableEndpoints
        when (audioEndpoints.size) {
            1 -> {
                return
            }

            2 -> {
                // If both routes share the current type, nothing matches and the route stays as it
                // is.
                val nextEndpoint = audioEndpoints.firstOrNull { it.type != _state.value.currentEndpoint.type }
                if (nextEndpoint != null) {
                    callManager.changeAudioRoute(nextEndpoint)
                }
            }

            else -> {
                val showRoutesDialog = audioRoutingMode == BrandColorTheme.Google
                // For any theme other than Google this sets the dialog to hidden, so no chooser
                // appears.
                uiStateController.setAudioRoutesVisible(showRoutesDialog)
            }
        }
    }

    override fun onColorPicked(callId: String, color: Long) {
        // Stored on the IO dispatcher and keyed by the call id.
        viewModelScope.launch(Dispatchers.IO) {
            colorCache.putColor(callId, color)
        }
    }

    override fun onEndCall(callId: String) {
        logger.logDebug(TAG, "CallViewModel::onEndCall callId=$callId")
        callManager.onEndCall(callId)
    }

    override fun onRejectCall(callId: String) {
        logger.logDebug(TAG, "CallViewModel::onRejectCall callId=$callId")
        callManager.onRejectCall(callId)
    }

    override fun onCallEndedTimeout() {
        // Close the screen unless the answer messages dialog is still open
        logger.logDebug(TAG, "CallViewModel::onCallEndedTimeout")
        if (_state.value.callUiState.answerWithMessageState.isShowDialog) return
        closeCallActivity()
    }

    /**
     * The call is answered through CallManager before vibratorManager is notified.
     */
    override fun onAnswerCall(callId: String) {
        logger.logDebug(TAG, "CallViewModel::onAnswerCall callId=$callId")
        callManager.onAnswerCall(callId)
        vibratorManager.onStateC()
    }

    override fun onWriteAnswerMessageClick() {
        logger.logDebug(TAG, "CallViewModel::onWriteAnswerMessageClick")
        uiStateController.setCustomAnswerVisible(true)
    }

    /**
     * Dispatches a control-button press to its handler. While a hint job is set, the press is
     * first reported as a hint interaction with the action name and the currently selected
     * messaging app.
     */
    override fun onControlButtonClick(type: CallScreenState.CallAction, callId: String) {
        logger.logDebug(TAG, "CallViewModel::onControlButtonClick type=$type callId=$callId")
        if (hintJob != null) {
            val action = type.name.lowercase()
            val endpointType = _state.value.messageAppsState.currentApp.messagingApp.name.lowercase()
            analytics.onFirstCallMessageAppsHintInteracted(action, endpointType)
        }
        when (type) {
            CallScreenState.CallAction.Mute -> {
                onMuteClick()
            }
            CallScreenState.CallAction.HoldSwap -> {
                onHoldClick(callId)
            }
            CallScreenState.CallAction.AudioSource -> {
                toggleAudioSource()
            }
            CallScreenState.CallAction.VideoCall -> {
                onVideoCallClick(callId)
            }
            CallScreenState.CallAction.AddCall -> {
                onAddCall()
            }
            CallScreenState.CallAction.Merge -> {
                onMerge()
            }
            CallScreenState.CallAction.Manage -> {
                onManageConference()
            }
            CallScreenState.CallAction.Message -> {
                onMessageClick(callId)
            }
            CallScreenState.CallAction.Reminder -> {
                onReminderClick()
            }
            CallScreenState.CallAction.DialPad -> {
                onDialPadClick()
            }
            CallScreenState.CallAction.Controls -> {
                onControlsClick()
            }
        }

        // Cleared only after dispatch, so onMessageClick, reached through the Message branch,
        // still sees the job and can cancel it and disable the hint setting.
        hintJob = null

        vibratorManager.onStateB()
    }


    override fun onDialPadClick() {
        logger.logDebug(TAG, "CallViewModel::onDialPadClick")
        uiStateController.toggleDialPad()
        vibratorManager.onStateC()
    }

    /**
     * button must be non-empty, because first() throws on an empty string. The key is appended to
     * the dial-pad input, its first character is played as a DTMF tone, and the counter bump
     * rebuilds the state.
     */
    override fun onDialPadButtonClick(button: String) {
        logger.logDebug(TAG, "CallViewModel::onDialPadButtonClick button=$button")
        uiStateController.appendDialPadInput(button)
        callManager.playDtmfTone(button.first())
        vibratorManager.onStateC()
        bumpUpdateCounter()
    }

    override fun onCloseHighlights() {
        uiStateController.setMessageAppsVisible(false)
    }

    /**
     * The conference dialog is hidden before CallManager splits the call.
     */
    override fun onSplitCall(callId: String) {
        logger.logDebug(TAG, "CallViewModel::onSplitCall callId=$callId")
        uiStateController.setConferenceVisible(false)
        callManager.onSplitCall(callId)
    }

    /**
     * The call id is passed to rejectAndSendSmsMessage as its phoneNumber argument.
     */
    override fun onAnswerMessageSelected(
        callId: String,
        uiMessage: CallUiState.AnswerMessageUi
    ) {
        logger.logDebug(
            TAG,
            "CallViewModel::onAnswerMessageSelected callId=$callId uiMessage=$uiMessage"
        )
        rejectAndSendSmsMessage(callId, uiMessage.message)
    }

    /**
     * Requires SEND_SMS. Without it, only a permission request event is emitted, and
     * onSmsPermissionResult calls this method again once the permission is granted.
     */
    override fun onAnswerWithMessageClick() {
        logger.logDebug(TAG, "CallViewModel::onAnswerWithMessageClick")
        val permissionHelper = DialerRoleHelper
        if (!permissionHelper.hasPermission(context, "android.permission.SEND_SMS")) {
            events.tryEmit(RequestSmsPermissionsEvent(permissionHelper.getRequiredSmsPermissions()))
            return
        }
        // If the use case returns no messages, the list stays empty and the next click queries it
        // again.
        if (_state.value.callUiState.answerWithMessageState.messages.isEmpty()) {
            // Load the answer messages once, most recently used first
            launch(
                Dispatchers.IO,
                call = {
                    getAnswerCallMessagesUseCase.execute(Unit)
                        .map { it.toSnapshot() }
                        .sortedWith(compareByDescending { it.lastUseMillis })
                        .toImmutableList()
                },
                onComplete = { messages ->
                    uiStateController.setAnswerMessages(messages)
                    uiStateController.setAnswerMessagesVisible(true)
                }
            )
            return
        }
        // The cached list is reused, so messages are not re-sorted or reloaded while they are held
        // in state.
        uiStateController.setAnswerMessagesVisible(true)
    }

    /**
     * Pairs with onCallEndedTimeout, which skips closing while this dialog is open. If the call
     * finished in the meantime, closing the dialog closes the screen.
     */
    override fun onAnswerWithMessageClose() {
        logger.logDebug(TAG, "CallViewModel::onAnswerWithMessageClose")
        uiStateController.setAnswerMessagesVisible(false)

        if (_state.value.activeCallState is CallScreenState.CallState.FinishedCallState) {
            closeCallActivity()
        }
    }

    override fun onCustomAnswerChanged(value: TextFieldValue) {
        logger.logDebug(TAG, "CallViewModel::onCustomAnswerChanged value=$value")
        uiStateController.setCustomAnswer(value)
    }

    override fun onContactNoteChanged(value: TextFieldValue) {
        logger.logDebug(TAG, "CallViewModel::onContactNoteChanged value=$value")
        uiStateController.setContactNote(value)
    }

    override fun onDeclineStartVideoCallClick() {
        logger.logDebug(TAG, "CallViewModel::onDeclineStartVideoCallClick")
        uiStateController.setStartVideoCallConfirmationVisible(false)
    }

    /**
     * The "don't ask again" choice is written on the IO dispatcher first. Only after that write
     * completes is the current call ended and the video-app event emitted.
     */
    override fun onConfirmStartVideoCall(callId: String, dontAskAgain: Boolean) {
        logger.logDebug(
            TAG,
            "CallViewModel::onConfirmStartVideoCallClick callId=$callId dontAskAgain=$dontAskAgain"
        )
        launch(
            Dispatchers.IO,
            call = {
                if (dontAskAgain) {
                    settingsRepository.setShowStartVideoCallConfirmation(false)
                }
            },
            onComplete = {
                callManager.onEndCall(callId)
                startVideoCall(callId)
            }
        )
    }

    override fun onCloseCustomAnswerMessageDialog() {
        logger.logDebug(TAG, "CallViewModel::onCloseCustomAnswerMessageDialog")
        uiStateController.setCustomAnswerVisible(false)
    }

    /**
     * The dialog is hidden first. The text sent is whatever the custom answer field holds in state
     * at this moment.
     */
    override fun onSendCustomAnswerMessage(callId: String) {
        logger.logDebug(TAG, "CallViewModel::onSendCustomAnswerMessage callId=$callId")
        uiStateController.setCustomAnswerVisible(false)
        rejectAndSendSmsMessage(callId, _state.value.callUiState.answerWithMessageState.customAnswerState.customTextField.text)
    }

    override fun onCloseContactNoteClick() {
        logger.logDebug(TAG, "CallViewModel::onCloseContactNoteClick")
        uiStateController.setContactNoteVisible(false)
    }

    /**
     * Saves the note using the contact id, original note id and text read from state when the IO
     * block runs. The contact id is passed as a string. Loading is shown on start and the note
     * dialog is hidden when the save completes.
     */
    override fun onSaveContactNoteClick() {
        logger.logDebug(TAG, "CallViewModel::onSaveContactNoteClick")
        launch(
            Dispatchers.IO,
            call = {
                val contactId = _state.value.callUiState.contactNoteState.contactId
                val noteId = _state.value.callUiState.contactNoteState.originalNoteId
                val text = _state.value.callUiState.contactNoteState.noteTextField.text

                addOrUpdateContactNoteUseCase.execute(
                    ContactNoteUpdater.Param(
                        contactId.toString(),
                        noteId,
                        text
                    )
                )
            },
            onComplete = {
                uiStateController.setContactNoteVisible(false)
            },
            onStart = {
                uiStateController.setContactNoteLoading(true)
            }
        )
    }

    override fun onCloseAudioRoutes() {
        logger.logDebug(TAG, "CallViewModel::onCloseAudioRoutes")
        uiStateController.setAudioRoutesVisible(false)
    }

    /**
     * The routes dialog is hidden before the route is changed, so the chooser closes whatever the
     * route change does.
     */
    override fun onAudioSourceSelected(endpoint: AudioRouteEndpoint) {
        logger.logDebug(TAG, "CallViewModel::onAudioSourceSelected endpoint=$endpoint")
        uiStateController.setAudioRoutesVisible(false)
        callManager.changeAudioRoute(endpoint)
    }

    override fun onCloseManageConference() {
        logger.logDebug(TAG, "CallViewModel::onCloseManageConference")
        uiStateController.setConferenceVisible(false)
    }

    /**
     * The selected app is put into state and also persisted as the last selected app, and the
     * choice is then reported to analytics.
     */
    override fun onMessagesAppSelected(app: AppInfo) {
        uiStateController.setMessagesApp(app)
        settingsRepository.setLastSelectedMessageApp(app.messagingApp)
        analytics.onMessagesAppSelected(
            messagesApp = app.messagingApp.name.lowercase(),
            isDefault = _state.value.messageAppsState.currentApp.messagingApp == app.messagingApp
        )
    }

    override fun onMessageAppClick(app: AppInfo, callId: String) {
        analytics.messageCLick(app.messagingApp.name)
        // Without a contact row, only the four named apps get a fallback event. Any other type
        // but the SMS app, which needs no row, shows a toast and is reported as "not_resolvable".
        if (app.dataId == null && app.messagingApp != AppInfo.MessagingApp.SystemSms) {
            when (app.messagingApp) {
                AppInfo.MessagingApp.WhatsApp -> {
                    events.tryEmit(UiEvent.OpenWhatsAppChat(callId))
                }
                AppInfo.MessagingApp.Telegram -> {
                    events.tryEmit(UiEvent.OpenTelegramChat(callId))
                }
                AppInfo.MessagingApp.Viber -> {
                    events.tryEmit(UiEvent.OpenViberChat(callId))
                }
                AppInfo.MessagingApp.Signal -> {
                    events.tryEmit(UiEvent.OpenSignalChat(callId))
                }
                else -> {
                    val appTitle = app.messagingApp.title.resolveString(context)
                    val message = context.getString(R.string.messages_app_not_available, appTitle ?: "")
                    events.tryEmit(UiEvent.ToastEvent(message.toDescription()))
                    analytics.onUnavailableMessagesAppClick(app.messagingApp.name.lowercase(), "not_resolvable")
                }
            }
            return
        }
        // Reached when the app has a dataId or is the SMS app. The call id is passed as a
        // single-element list.
        events.tryEmit(UiEvent.OpenMessagingApp(app, listOf(callId)))
    }

    fun onHoldClick(callId: String) {
        logger.logDebug(TAG, "CallViewModel::onCallToggleHoldClick callId=$callId")
        callManager.onCallToggleHoldClick(callId)
    }

    fun onAddCall() {
        logger.logDebug(TAG, "CallViewModel::onAddCallClick")
        analytics.trackAddConference()
        events.tryEmit(OpenDialerEvent)
    }

    /**
     * Reads the confirmation preference on the IO dispatcher. If it is true, the confirmation
     * dialog is shown and onConfirmStartVideoCall continues from there; if it is false, the video
     * event is emitted at once.
     */
    fun onVideoCallClick(callId: String) {
        logger.logDebug(TAG, "CallViewModel::onVideoCallClick callId=$callId")
        launch(
            Dispatchers.IO,
            call = {
                settingsRepository.getShowStartVideoCallConfirmation()
            },
            onComplete = { confirmStart ->
                if (confirmStart) {
                    uiStateController.setStartVideoCallConfirmationVisible(true)
                } else {
                    startVideoCall(callId)
                }
            }
        )
    }

    /**
     * A pending hint is cancelled and the hint setting is turned off for good. The menu is then
     * shown and the lowercase names of all listed apps are reported.
     */
    fun onMessageClick(callId: String) {
        logger.logDebug(TAG, "CallViewModel::onMessageClick callId=$callId")
        hintJob?.let {
            it.cancel()
            viewModelScope.launch(Dispatchers.IO) {
                settingsRepository.setShowFirstCallMessageAppsHint(false)
            }
        }
        uiStateController.setMessageAppsVisible(true)
        val endpoints = buildList {
            for (item in _state.value.messageAppsState.messageApps) {
                add(item.messagingApp.name.lowercase())
            }
        }
        analytics.onMessageAppsMenuShown(endpoints)
    }

    fun onReminderClick() {
        logger.logDebug(TAG, "CallViewModel::onReminderClick")
    }

    fun onMuteClick() {
        logger.logDebug(TAG, "CallViewModel::onMuteClick")
        callManager.toggleMute()
    }

    fun onManageConference() {
        logger.logDebug(TAG, "CallViewModel::onManageConferenceClick")
        uiStateController.setConferenceVisible(true)
    }

    fun onMerge() {
        logger.logDebug(TAG, "CallViewModel::onMergeClick")
        callManager.onMergeCallsClick()
    }

    /**
     * Toggles the controls panel. The counter bump forces the screen state to rebuild with the new
     * panel state.
     */
    fun onControlsClick() {
        logger.logDebug(TAG, "CallViewModel::onControlsClick")
        uiStateController.toggleControls()
        vibratorManager.onStateC()
        bumpUpdateCounter()
    }

    /**
     * Shows the messaging-apps hint at most once per hintJob. The shown count moves 0→1 and 1→2
     * with a later check time; from 2 on, the hint is disabled and the check time is set to 0. The
     * hint stays up for 5000 ms, after which an automatic dismissal is reported. onStart shows it
     * and onTerminate hides it.
     */
    private fun scheduleFirstCallHint() {
        if (hintJob != null) return
        hintJob = launch(
            Dispatchers.IO,
            call = {
                val showCount = settingsRepository.getFirstCallMessageAppsHintShownCount()
                // increment the number of times shown
                settingsRepository.setFirstCallMessageAppsHintShownCount(showCount + 1)
                // next time the hint may be shown: after 4 days, then after 3 days, then never
                val nextCheckTime = when (showCount) {
                    0 -> System.currentTimeMillis() + 345600000L
                    1 -> System.currentTimeMillis() + 259200000L
                    else -> {
                        settingsRepository.setShowFirstCallMessageAppsHint(false)
                        0L
                    }
                }
                settingsRepository.setShowFirstCallMessageAppsHintMillis(nextCheckTime)
                val packageNames = _state.value.messageAppsState.messageApps.map { it.messagingApp.name }
                analytics.onFirstCallMessageAppsHintShown(
                    packageNames,
                    _state.value.activeCallState.type.name.lowercase()
                )
                delay(5000L)
                analytics.onFirstCallMessageAppsHintInteracted(
                    "dismiss_auto",
                    _state.value.messageAppsState.currentApp.messagingApp.name.lowercase()
                )
            },
            onComplete = {},
            onStart = {
                uiStateController.setMessageAppsHintVisible(true)
            },
            onTerminate = {
                uiStateController.setMessageAppsHintVisible(false)
            }
        )
    }

    /**
     * The hint is shown only if three conditions hold: the setting is enabled, the current time is
     * strictly after the stored millis, and more than one messaging app is listed. For example,
     * with the setting enabled and the time passed but only one app, a suppression is reported and
     * no hint is shown.
     */
    private fun checkSocialAppsHint() {
        launch(
            Dispatchers.IO,
            call = {
                val isNotDisabled = settingsRepository.getShowFirstCallMessageAppsHint()
                val now = System.currentTimeMillis()
                val afterMillis = settingsRepository.getShowFirstCallMessageAppsHintMillis()
                val activeForDelay = now > afterMillis
                val canShow = _state.value.messageAppsState.messageApps.size > 1
                if (isNotDisabled && activeForDelay && !canShow) {
                    analytics.onFirstCallMessageAppsHintSuppressed("no_social_available")
                }
                isNotDisabled && activeForDelay && canShow
            },
            onComplete = { showHint ->
                if (showHint) {
                    scheduleFirstCallHint()
                }
            }
        )
    }

    /**
     * The phoneNumber argument receives a call id from every caller in this class. The answer
     * dialog is hidden before the call state is checked.
     */
    fun rejectAndSendSmsMessage(phoneNumber: String, message: String) {
        logger.logDebug(
            TAG,
            "CallViewModel::rejectAndSendSmsMessage phoneNumber=$phoneNumber message=$message"
        )
        uiStateController.setAnswerMessagesVisible(false)
        // The call is rejected with the message only while it is ringing. In any other state the
        // screen just closes and no message is sent.
        if (_state.value.activeCallState is CallScreenState.CallState.IncomingCallState) {
            callManager.onRejectCall(phoneNumber, message)
        } else {
            closeCallActivity()
        }
    }

    private fun startVideoCall(callId: String) {
        logger.logDebug(TAG, "CallViewModel::startVideoCall callId=$callId")
        events.tryEmit(UiEvent.OpenVideoAppForNumber(callId))
    }

    /**
     * Returns true only for exactly two routes, one earpiece and one speaker. For example,
     * [Earpiece, Speaker] gives true, while [Earpiece, Bluetooth] or three routes give false.
     */
    private fun hasSpeakerAndEarpiece(routes: List<AudioRouteEndpoint>): Boolean {
        if (routes.size != 2) return false
        val hasEarpiece = routes.any { it.type == AudioRouteType.Earpiece }
        val hasSpeaker = routes.any { it.type == AudioRouteType.Speaker }
        return hasEarpiece && hasSpeaker
    }

    /**
     * Observes the contacts of the current calls and emits the resulting UI state.
     */
    private fun buildCallStateFlow(stateData: StateData): Flow<CallScreenState> {
        // The LinkedHashSet drops a conference address equal to the primary one, so only one
        // lookup runs for it, and it keeps the primary number first.
        val phoneNumbers = LinkedHashSet<String>()
        val primaryCall = stateData.callState.call.toCall()
        if (primaryCall != null) {
            phoneNumbers.add(primaryCall.address)
        }
        val secondaryCall = stateData.callState.conferenceCall.toCall()
        if (secondaryCall != null) {
            phoneNumbers.add(secondaryCall.address)
        }
        val nonBlankNumbers = mutableListOf<String>()
        for (address in phoneNumbers) {
            if (address.isNotBlank()) {
                nonBlankNumbers.add(address)
            }
        }
        // Every lookup takes its direction from the primary call, including the lookup for the
        // conference call's number.
        val contactFlows = nonBlankNumbers.map { number ->
            val call = stateData.callState.call.toCall()
            val isOutgoing = call != null && call.isOutgoing

            getContactByPhoneNumberUseCase.observe(
                DataParam(number, ContactDataSource.ContactDataType.Base, !isOutgoing)
            )
                .onEach { optionalContact ->
                    val contact = optionalContact.orElse(null)
                    // A found contact is cached under the looked-up number, and observing its id
                    // starts its update stream; repeated finds for the same id are ignored there.
                    if (contact != null) {
                        contactCache[number] = contact
                        observeContactUpdates(contact.id)
                    }
                }
        }

        // combine over an empty list completes without emitting, so when neither call has a
        // non-blank address this StateData yields no UI state. Otherwise it waits until every
        // contact lookup has emitted once, then rebuilds on each later emission. The
        // contact values themselves are ignored here: ConferenceStateCollector reads the cached
        // contacts and builds the whole screen state from the current one.
        return ConferenceStateFlow(
            combine(contactFlows) { it.toList() },
            this,
            primaryCall,
            phoneNumbers,
            stateData,
            secondaryCall
        )
    }

    /**
     * Two states are treated as equal only while the same call is still incoming
     * and nothing but the audio routes and the audio button's icon and text changed.
     */
    private fun areStatesEquivalent(oldState: CallScreenState, newState: CallScreenState): Boolean {
        // For example, an incoming call whose new state differs only in availableEndpoints is
        // dropped. Any state change for an active or outgoing call always passes through.
        return oldState.callId == newState.callId &&
            oldState.callType == newState.callType &&
            oldState.callType == CallScreenState.CallType.Incoming &&
            areCallsDiffEqual(oldState, newState)
    }

    /**
     * Compares the states while ignoring the audio routes and the audio button's icon and text.
     */
    private fun areCallsDiffEqual(old: CallScreenState, new: CallScreenState): Boolean {
        // The old state takes the new state's ignored fields, so the equality check fails only if
        // some other field differs.
        return old.copy(
            availableEndpoints = new.availableEndpoints,
            audioSourceBtnState = old.audioSourceBtnState.copy(
                iconResId = new.audioSourceBtnState.iconResId,
                label = new.audioSourceBtnState.label
            )
        ) == new
    }

    /**
     * Keeps cached contacts and the UI state in sync with changes of the given contact.
     */
    private fun observeContactUpdates(contactId: Long) {
        // add returns false when the id is already present, so a second observer is never started.
        if (!observedContactIds.add(contactId)) return
        // The upstream runs on the IO dispatcher, while the cache and state writes below run in
        // viewModelScope's context.
        getContactFlowUseCase.observe(contactId)
            .flowOn(Dispatchers.IO)
            .onEach { contact ->
                contactCache.replaceAll { _, cached ->
                    if (cached.id == contactId) contact else cached
                }
                // Every cache entry holding this contact id is replaced, because several numbers
                // may map to the same contact.
                uiStateController.updateContact(contact)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Drops the ad view reference and reports the ad flags once, at the end of the session.
     */
    override fun onCleared() {
        super.onCleared()
        adView = null
        analytics.onCallSessionEnded(
            adLoadRequested = adRequested,
            adLoadStarted = adShown,
            adLoaded = isAdViewShown,
            adShown = adDismissed,
            adLoadDisabled = adLoadFailed
        )
    }

    companion object {
        internal val TAG = CallViewModel::class.java.simpleName
    }

    private fun closeCallActivity() {
        logger.logDebug(TAG, "CallViewModel::closeCallActivity")
        events.tryEmit(CloseActivity)
    }

    /**
     * Returns null before any ad loads, after a load that carried no view, and after onCleared.
     */
    override fun getAdView(): View? = adView

    /**
     * The menu is hidden before the permission check. Only fine location is checked, but both fine
     * and coarse are requested.
     */
    override fun onSendLocationClick() {
        logger.logDebug(TAG, "CallViewModel::onSendLocationClick")
        uiStateController.setMessageAppsVisible(false)
        // Without the location permission it is requested first; onLocationPermissionResult then
        // fetches the location once it is granted.
        if (!DialerRoleHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            events.tryEmit(
                RequestLocationPermissionsEvent(
                    listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                )
            )
            return
        }
        events.tryEmit(GetLastKnownLocation)
    }

    /**
     * A granted permission goes straight to fetching the last known location; a denial shows a
     * toast.
     */
    fun onLocationPermissionResult(isGranted: Boolean) {
        logger.logDebug(TAG, "CallViewModel::onRequestLocationPermissionsResult isGranted=$isGranted")
        if (isGranted) {
            events.tryEmit(GetLastKnownLocation)
        } else {
            events.tryEmit(UiEvent.ToastEvent(R.string.need_location_permission.toDescription()))
        }
    }

    /**
     * A grant re-enters onAnswerWithMessageClick, which now passes its permission check.
     */
    fun onSmsPermissionResult(isGranted: Boolean) {
        logger.logDebug(TAG, "CallViewModel::onRequestSmsPermissionsResult isGranted=$isGranted")
        if (isGranted) {
            onAnswerWithMessageClick()
        } else {
            events.tryEmit(UiEvent.ToastEvent(R.string.need_sms_permission.toDescription()))
        }
    }

    /**
     * The location is sent to the active call's id. A null location shows an error toast instead.
     */
    fun onLocationResult(location: Location?) {
        logger.logDebug(TAG, "CallViewModel::onGetLocationResult location=$location")
        if (location != null) {
            events.tryEmit(SendLocationEvent(_state.value.activeCallState.baseInfo.callId, location))
        } else {
            events.tryEmit(
                UiEvent.ToastEvent(
                    R.string.error_get_location.toDescription()
                )
            )
        }
    }

    /**
     * Returns one entry per input number, with null where no name was found or a step threw; an
     * empty set gives an empty map. Each number is normalized and a leading "+" is stripped, so
     * "+123" becomes "123". The stripped form goes to nameFallbackProvider, and the raw number
     * goes to deviceContactNameProvider only when the first lookup gives null.
     */
    internal fun resolveContactNames(
        phoneNumbers: Set<String>,
        context: Context
    ): Map<String, String?> {
        val contactNames = mutableMapOf<String, String?>()

        phoneNumbers.forEach { phoneNumber ->
            try {
                // Getting the formatter or normalizing sits in the outer try, so a failure there
                // sets this number's entry to null without trying either provider.
                val encondedNumber =
                    PhoneNumberFormatter.getInstance(context).normalize(phoneNumber).removePrefix("+")

                // Try to get name from CallerIdDBManager first
                val nameFromCallerDb = try {
                    nameFallbackProvider.formatNormalizedPhone(encondedNumber)
                } catch (e: Exception) {
                    Logger.logError(
                        TAG,
                        "Failed to get name from CallerIdDBManager for $phoneNumber",
                        e
                    )
                    null
                }

                // Fall back to DeviceContactsManager if not found
                val name = try {
                    nameFromCallerDb ?: deviceContactNameProvider.normalize(phoneNumber)
                } catch (e: Exception) {
                    Logger.logError(
                        TAG,
                        "Failed to get name from DeviceContactsManager for $phoneNumber",
                        e
                    )
                    null
                }

                contactNames[phoneNumber] = name
            } catch (e: Exception) {
                Logger.logError(TAG, "Failed to get name for $phoneNumber", e)
                contactNames[phoneNumber] = null
            }
        }

        return contactNames
    }

    /**
     * Multiple calls give the swap icon and label, and the button is then never checked. A single
     * call gives the pause icon and is checked only when the active call is holding. For example,
     * one call in STATE_HOLDING gives a checked pause button. Ended calls hide and disable the
     * button.
     */
    internal fun buildHoldButton(
        currentBtnState: CallScreenState.CallControlButtonState,
        isMultipleCalls: Boolean,
        activeCall: Call?,
        isEnded: Boolean
    ): CallScreenState.CallControlButtonState {
        return currentBtnState.copy(
            iconResId = if (isMultipleCalls) {
                R.drawable.ic_swap_calls
            } else {
                R.drawable.ic_pause
            },
            label = (if (isMultipleCalls) {
                    R.string.swap_call
                } else {
                    R.string.hold_call
                }).toDescription(),
            checked = !isMultipleCalls && activeCall != null &&
                activeCall.callState == Call.STATE_HOLDING,
            enabled = !isEnded,
            visible = !isEnded
        )
    }

    /**
     * For example, routes [Earpiece, Speaker, Bluetooth] with Bluetooth current give the Bluetooth
     * icon and label, checked set to true, and showMoreOptions set to true.
     */
    internal fun buildAudioRouteButton(
        currentBtnState: CallScreenState.CallControlButtonState,
        currentAudioRoute: AudioRouteEndpoint,
        availableAudioRoutes: List<AudioRouteEndpoint>,
        isEnded: Boolean
    ): CallScreenState.CallControlButtonState {
        // Exactly an earpiece and a speaker gives a fixed speaker button whose checked flag means
        // the speaker is on. Otherwise the button shows the current route, is enabled for any
        // route but the earpiece, and offers a dropdown above two routes.
        if (hasSpeakerAndEarpiece(availableAudioRoutes)) {
            return currentBtnState.copy(
                iconResId = R.drawable.ic_speaker,
                label = R.string.audio_route_speaker.toDescription(),
                checked = currentAudioRoute.type == AudioRouteType.Speaker,
                enabled = !isEnded,
                visible = !isEnded
            )
        }
        return currentBtnState.copy(
            iconResId = currentAudioRoute.type.iconForRoute(),
            label = currentAudioRoute.routeLabel(),
            checked = currentAudioRoute.type != AudioRouteType.Earpiece,
            enabled = !isEnded,
            visible = !isEnded,
            showMoreOptions = availableAudioRoutes.size > 2
        )
    }

    /**
     * Blocks on the IO dispatcher. Only after the block completes are the toast shown and the call
     * rejected through CallManager.
     */
    override fun onBlockClick(callId: String) {
        logger.logDebug(TAG, "CallViewModel::onBlockClick callId=$callId")
        launch(
            Dispatchers.IO,
            call = {
                blockIncomingCallUseCase.execute(
                    BlockIncomingCallUseCase.Param(callId)
                )
            },
            onComplete = {
                events.tryEmit(
                    UiEvent.ToastEvent(
                        R.string.blocked.toDescription()
                    )
                )
                callManager.onRejectCall(callId)
            }
        )
    }
}
