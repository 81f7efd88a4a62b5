/*
 * Bridges an in-call service and the app's call layer: each telecom callback is logged, passed to
 * callManager (with audio data turned into route info), then forwarded unchanged to
 * externalDelegate. A locally registered broadcast receiver turns UI commands (audio route,
 * speaker toggle, mute, answer, decline, hang up, hold, account choice) into calls on the
 * InCallService or callManager. On API 34+ audio is switched through CallEndpoint objects kept in
 * `endpoints`; below that, legacy CallAudioState route constants are used. `endpoints` is filled
 * by telecom callbacks, a delayed starting-endpoint query, or synthesized from the audio state
 * when still empty. onCreate must run first: it registers the receiver and starts the query, and
 * onDestroy undoes both and clears the shared state.
 */
package com.bralero.call.master.dial.contacts.service

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.ParcelUuid
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.CallEndpoint
import android.telecom.InCallService
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.telecom.CallsManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.CallItem
import unnamed.audioRouteInfo
import unnamed.endpointRouteInfo
import unnamed.legacyRouteInfo
import unnamed.AudioRouteType
import unnamed.CallEndpointFactory
import unnamed.CallAudioStateListener
import unnamed.CallManager
import unnamed.ContextProvider
import unnamed.Logger6 as Logger
import unnamed.logException
import unnamed.phoneAccountFrom

/**
 * Implements the same listener interface it forwards to, so externalDelegate receives every
 * callback with the original arguments after callManager has been updated.
 */
@RequiresApi(Build.VERSION_CODES.M)
class DialerInCallServiceDelegateImpl @Inject constructor(
    private val app: ContextProvider,
    private val logger: Logger,
    private val callManager: CallManager,
    @param:Named("External") private val externalDelegate: CallAudioStateListener,
) : CallAudioStateListener {

    /**
     * Set in onCreate and cleared in onDestroy, so the exact instance that was registered can be
     * unregistered; null outside a session.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * The route that was active before the speaker toggle switched to Speaker, read when toggling
     * back; null until the first switch onto speaker. The toggle branch declares a local with the
     * same name, so this field is reached through the qualified this.
     */
    private var currentRoute: AudioRouteType? = null

    /**
     * Handle of the delayed starting-endpoint load, kept only so onDestroy can cancel it.
     */
    private var startingEndpointsJob: Job? = null

    /**
     * Re-read from the provider on every access rather than cached.
     */
    private val context get() = app.context

    /**
     * Builds a receiver that captures the given service, so every command acts on that service
     * instance. In most branches a missing required extra makes it return silently without any
     * action.
     */
    fun inCallServiceReceiver(
        @Suppress("NAME_SHADOWING") inCallService: InCallService
    ): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The registration filter already matches this action; intents with any other
                // action are logged and ignored.
                if (intent.action != PHONE_CALL_ACTION) {
                    logger.logDebug("ICEDuringCallDelegateImpl",
                        "AppInCallService::inCallServiceReceiver: intent received but wrong action ${intent.action}")
                    return
                } else {
                    logger.logDebug("ICEDuringCallDelegateImpl",
                        "AppInCallService::inCallServiceReceiver: intent received $intent")
                }
                val actionType = intent.getStringExtra(PHONE_CALL_ACTION_TYPE)
                // A missing or unrecognised action type falls to the empty else branch and does
                // nothing.
                when (actionType) {
                    PHONE_CALL_ACTION_TYPE_CHANGE_AUDIO_ROUTE -> {
                        val audioRouteTypeName = intent
                            .getStringExtra(EXTRA_AUDIO_ROUTE_TYPE)
                            ?: return

                        val audioRouteType = AudioRouteType.valueOf(audioRouteTypeName)
                            ?: return

                        val routeName = intent
                            .getStringExtra(EXTRA_AUDIO_ROUTE_NAME)
                            ?: return

                        // API 34+ prefers endpoint switching. If no endpoints are known yet, they
                        // are synthesized from the current CallAudioState, each with a fresh
                        // random UUID.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            if (endpoints.isEmpty()) {
                                inCallService.callAudioState?.let { currentState ->
                                    endpoints.addAll(audioRoutes(currentState).map {
                                        CallEndpointFactory.createCallEndpoint(it.name, it.type.toCallEndpointType(), ParcelUuid(UUID.randomUUID())
                                        )
                                    })
                                }
                            }

                            // Bluetooth is matched by type and name, so one of several Bluetooth
                            // devices can be chosen; other routes match the first endpoint of that
                            // type. Example: Bluetooth with name "Car" picks only the endpoint
                            // named "Car", while Speaker picks the first speaker endpoint.
                            endpoints.firstOrNull {
                                if (audioRouteType == AudioRouteType.Bluetooth) {
                                    it.endpointType == audioRouteType.toCallEndpointType()
                                            && it.endpointName == routeName
                                } else {
                                    it.endpointType == audioRouteType.toCallEndpointType()
                                }
                            }?.let {
                                // The success and error callbacks are empty, so the outcome of the
                                // change request is not observed here.
                                inCallService.requestCallEndpointChange(
                                    it, {}
                                ) {}
                            } ?: kotlin.run {
                                inCallService.setAudioRoute(audioRouteType.toCallAudioStateType())
                            }

                        } else {
                            inCallService.setAudioRoute(audioRouteType.toCallAudioStateType())
                        }
                    }

                    PHONE_CALL_ACTION_TYPE_TOGGLE_SPEAKER -> {
                        // The phone number is only checked for presence; its value is not used in
                        // this branch.
                        intent.getStringExtra(EXTRA_CALL_PHONE_NUMBER) ?: return

                        // On API 34+ the current endpoint is mapped to a route; a null endpoint or
                        // any thrown error yields Unknown.
                        val currentRoute = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            try {
                                inCallService.currentCallEndpoint?.let {
                                    it.endpointRouteInfo(context)
                                }?.type ?: AudioRouteType.Unknown
                            } catch (e: Throwable) {
                                logException(e)
                                AudioRouteType.Unknown
                            }
                        } else {
                            inCallService.callAudioState.audioRouteInfo(context).type
                        }

                        // Switch to the speaker and remember the previous route, or go back to it
                        val newRoute = if (currentRoute == AudioRouteType.Speaker) this@DialerInCallServiceDelegateImpl.currentRoute
                            else AudioRouteType.Speaker.also {
                                // The previous route is stored only when switching onto the
                                // speaker. Example: on Earpiece, Earpiece is saved and Speaker
                                // chosen; the next toggle sees Speaker and returns Earpiece. If
                                // the field is still null while on speaker, newRoute is null and
                                // nothing changes on either API path.
                                this@DialerInCallServiceDelegateImpl.currentRoute = currentRoute
                            }


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            // Lookup is by type only, so returning to Bluetooth picks the first
                            // Bluetooth endpoint. An empty `endpoints` list makes the branch
                            // return without switching.
                            val new = endpoints.firstOrNull {
                                it.endpointType == newRoute?.toCallEndpointType()
                            } ?: return

                            inCallService.requestCallEndpointChange(
                                new, {}
                            ) {}
                        } else {
                            newRoute?.let {
                                inCallService.setAudioRoute(it.toCallAudioStateType())
                            }
                        }
                    }

                    PHONE_CALL_ACTION_TYPE_HANG_UP_CALL -> {
                        val callPhoneNumber = intent
                            .getStringExtra(EXTRA_CALL_PHONE_NUMBER)
                            ?: return

                        // Calls are addressed by phone number; callManager resolves which call is
                        // meant.
                        callManager.onEndCall(callPhoneNumber)
                    }

                    PHONE_CALL_ACTION_TYPE_DECLINE_CALL -> {
                        val callPhoneNumber = intent
                            .getStringExtra(EXTRA_CALL_PHONE_NUMBER)
                            ?: return

                        callManager.onRejectCall(callPhoneNumber)
                    }

                    PHONE_CALL_ACTION_TYPE_TOGGLE_MUTE -> {
                        // Sets an absolute mute state from the extra instead of flipping it; a
                        // missing extra means unmute.
                        val mute = intent.getBooleanExtra(EXTRA_TOGGLE_MUTE, false)
                        inCallService.setMuted(mute)
                    }

                    PHONE_CALL_ACTION_TYPE_PHONE_ACCOUNT_SELECTED -> {
                        // A missing number becomes an empty string, so the selection result is
                        // still reported.
                        val phoneAccountNumber = intent
                            .getStringExtra(EXTRA_PHONE_NUMBER)
                            .orEmpty()

                        // The phone account is read from the intent's extras by phoneAccountFrom.
                        callManager.onPhoneAccountSelectedResult(
                            intent.phoneAccountFrom(),
                            phoneAccountNumber
                        )
                    }

                    PHONE_CALL_ACTION_TYPE_ACCEPT_CALL -> {
                        val callPhoneNumber = intent
                            .getStringExtra(EXTRA_CALL_PHONE_NUMBER)
                            ?: return

                        // Answering is delegated by number, like hang-up and decline above.
                        callManager.onAnswerCall(callPhoneNumber)
                    }

                    PHONE_CALL_ACTION_TYPE_TOGGLE_ON_HOLD_CALL -> {
                        val callPhoneNumber = intent
                            .getStringExtra(EXTRA_CALL_PHONE_NUMBER)
                            ?: return

                        // Hold state is flipped by callManager; no desired state is sent in the
                        // intent.
                        callManager.onCallToggleHoldClick(callPhoneNumber)
                    }


                    else -> {}
                }
            }
        }
    }

    /**
     * API 34+ only. It waits three seconds on the main dispatcher, then takes the first emission
     * of the starting endpoints from androidx CallsManager. Any exception gives an empty list.
     * Results are added only if `endpoints` is still empty, so endpoints reported by telecom
     * during the delay take precedence.
     */
    fun loadStartingEndpoints() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startingEndpointsJob = CoroutineScope(Dispatchers.Main).launch {
                delay(3000)
                val availableEndpoints = try {
                    CallsManager(context).getAvailableStartingCallEndpoints().first()
                } catch (e: Exception) {
                    listOf()
                }
                if (endpoints.isEmpty() && availableEndpoints.isNotEmpty()) {
                    endpoints.addAll(availableEndpoints.map {
                        CallEndpointFactory.createCallEndpoint(it.name, it.type, it.identifier)
                    })
                }
            }
        }
    }
    
    /**
     * Tests each route bit against supportedRouteMask and appends a route for each supported one,
     * always in the order speaker, Bluetooth, wired headset, earpiece. Example: a mask with only
     * the speaker and earpiece bits yields [speaker, earpiece].
     */
    fun audioRoutes(
        audioState: CallAudioState
    ): List<CallItem> {
        val result: MutableList<CallItem> = mutableListOf()


        val maskSpeaker: Int = CallAudioState.ROUTE_SPEAKER and audioState.supportedRouteMask
        if (maskSpeaker != 0) {
            result += CallAudioState.ROUTE_SPEAKER.legacyRouteInfo(context)
        }

        val maskBluetooth: Int = CallAudioState.ROUTE_BLUETOOTH and audioState.supportedRouteMask
        if (maskBluetooth != 0) {

            // The active Bluetooth device name is read only with BLUETOOTH_CONNECT granted and on
            // API P or later. Any exception is printed, and the default name from legacyRouteInfo
            // is kept.
            var deviceName: String? = null

            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                            deviceName = audioState.activeBluetoothDevice?.name
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Only the name is replaced, and only when a device name was found; type and other
            // fields stay as legacyRouteInfo returned them.
            result.add(CallAudioState.ROUTE_BLUETOOTH.legacyRouteInfo(context).let {
                deviceName?.let { d ->
                    it.copy(name = d)
                } ?: it
            })
        }

        val maskWired: Int = CallAudioState.ROUTE_WIRED_HEADSET and audioState.supportedRouteMask
        if (maskWired != 0) {
            result += CallAudioState.ROUTE_WIRED_HEADSET.legacyRouteInfo(context)
        }

        val maskEarpiece: Int = CallAudioState.ROUTE_EARPIECE and audioState.supportedRouteMask
        if (maskEarpiece != 0) {
            result += CallAudioState.ROUTE_EARPIECE.legacyRouteInfo(context)
        }

        return result
    }

    /**
     * Copy-on-write, so firstOrNull and map in the receiver and callbacks iterate a snapshot while
     * another path clears or adds. Replaced wholesale by onAvailableCallEndpointsChanged, filled
     * elsewhere only when empty, and cleared in onDestroy.
     */
    private val endpoints = CopyOnWriteArrayList<CallEndpoint>()

    override fun onAvailableCallEndpointsChanged(availableEndpoints: List<CallEndpoint>) {
        logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::onAvailableCallEndpointsChanged: $availableEndpoints")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::onAvailableCallEndpointsChanged: SDK >= UPSIDE_DOWN_CAKE, mapping to compatible API")
            // Clearing first discards endpoints that were synthesized earlier, so real telecom
            // endpoints replace them.
            endpoints.clear()
            endpoints.addAll(availableEndpoints)
            callManager.onAvailableCallEndpointsChanged(
                availableEndpoints.map { endpoint ->
                    endpoint.endpointRouteInfo(context)
                }
            )
        }
        // Forwarded on every API level, even though only API 34+ updates local state.
        externalDelegate.onAvailableCallEndpointsChanged(availableEndpoints)
    }

    override fun onBringToForeground(showDialpad: Boolean) {
        logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::onBringToForeground: $showDialpad")
        callManager.onBringToForeground(showDialpad)
        externalDelegate.onBringToForeground(showDialpad)
    }

    /**
     * callManager sees a new call before externalDelegate does; the same order holds for all
     * forwarded callbacks.
     */
    override fun onCallAdded(call: Call) {
        logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::Call added: ${call.details}")
        callManager.onCallAdded(call)
        externalDelegate.onCallAdded(call)
    }

    @SuppressLint("MissingPermission")
    override fun onCallAudioStateChanged(audioState: CallAudioState?) {
        logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::onCallAudioStateChanged: $audioState")
        // Legacy audio state drives callManager below API 34, and on API 34+ only while no
        // endpoints are known. Once `endpoints` is filled, route changes reach callManager through
        // onCallEndpointChanged instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || endpoints.isEmpty()) {
            audioState?.let { state ->
                callManager.onAudioRouteChanged(
                    callEndpoint = state.audioRouteInfo(context),
                    availableEndpoints = audioRoutes(
                        audioState = state
                    ),
                )
                // Mute is taken from the audio state in this path, in addition to
                // onMuteStateChanged.
                callManager.onMuteStateChanged(isMuted = state.isMuted)
            }
        }
        externalDelegate.onCallAudioStateChanged(audioState)
    }

    override fun onCallEndpointChanged(
        audioState: CallAudioState?,
        callEndpoint: CallEndpoint
    ) {
        logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::onCallEndpointChanged: audioState =$audioState, callEndpoint=$callEndpoint")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::onCallEndpointChanged: SDK >= UPSIDE_DOWN_CAKE, mapping to compatible API")
            // The new endpoint is reported first. If `endpoints` is empty and an audio state is
            // present, the list is synthesized: the Bluetooth entry reuses the real endpoint e so
            // its identifier matches telecom's, and other entries get random UUIDs. The list is
            // then always reported; it can be empty if audioState was null.
            callEndpoint.let { e ->
                callManager.onCallEndpointChanged(
                    callEndpoint = e.endpointRouteInfo(context)
                )
                if (endpoints.isEmpty()) {
                    if (audioState != null) {
                        endpoints.addAll(
                            audioRoutes(
                                audioState = audioState
                            ).map { r ->
                                if (e.endpointType == CallEndpoint.TYPE_BLUETOOTH && r.type.toCallEndpointType() == e.endpointType) {
                                    e
                                } else {
                                    CallEndpointFactory.createCallEndpoint(r.name, r.type.toCallEndpointType(), ParcelUuid(UUID.randomUUID())
                                    )
                                }
                            }
                        )
                    }
                }
                callManager.onAvailableCallEndpointsChanged(endpoints.map { endpoint ->
                    endpoint.endpointRouteInfo(context)
                })
            }
        }
        externalDelegate.onCallEndpointChanged(audioState, callEndpoint)
    }

    override fun onCallRemoved(call: Call) {
        logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::Call removed: ${call.details}")
        callManager.onCallRemoved(call)
        externalDelegate.onCallRemoved(call)
    }

    override fun onCanAddCallChanged(canAddCall: Boolean) {
        logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::onCanAddCallChanged: can add call $canAddCall")
        callManager.onCanAddCallChanged(canAddCall)
        externalDelegate.onCanAddCallChanged(canAddCall)
    }

    override fun onCreate(service: Service?) {
        logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::onCreate")
        callManager.onCallSessionStart()
        externalDelegate.onCreate(service)
        // Precondition: service must be a non-null InCallService, otherwise the cast throws before
        // the receiver is registered.
        receiver = inCallServiceReceiver(service as InCallService)
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // it.
        LocalBroadcastManager.getInstance(service.applicationContext).registerReceiver(
            receiver!!,
            IntentFilter(PHONE_CALL_ACTION)
        )
        // Started after registration; the three-second delay gives telecom time to report
        // endpoints first.
        loadStartingEndpoints()
    }

    override fun onDestroy(service: Service?) {
        logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::onDestroy")
        callManager.onCallSessionEnd()
        receiver?.let {
            // Falls back to the provider context when the service is null. That is the same
            // application-wide manager as long as both contexts share the application.
            LocalBroadcastManager.getInstance(service?.applicationContext ?: context)
                .unregisterReceiver(it)
        }
        receiver = null
        externalDelegate.onDestroy(service)
        // Cancelled so a pending load cannot refill `endpoints` after they are cleared below.
        startingEndpointsJob?.cancel()
        startingEndpointsJob = null
        // Leaves the list empty, so the next session can synthesize or load endpoints again.
        endpoints.clear()
    }

    override fun onMuteStateChanged(isMuted: Boolean) {
        logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::onMuteStateChanged: is muted - $isMuted")
        callManager.onMuteStateChanged(isMuted)
        externalDelegate.onMuteStateChanged(isMuted)
    }

    override fun onSilenceRinger() {
        logger.logDebug("ICEDuringCallDelegateImpl", "ICEDuringCallDelegateImpl::onSilenceRinger")
        callManager.onSilenceRinger()
        externalDelegate.onSilenceRinger()
    }

    /**
     * The receiver only reacts to intents that use these exact action and extra key strings.
     */
    companion object {
        private const val PHONE_CALL_ACTION = "com.bralero.call.master.dial.contacts.PHONE_CALL_ACTION"
        private const val PHONE_CALL_ACTION_TYPE = "PHONE_CALL_ACTION_TYPE"
        private const val PHONE_CALL_ACTION_TYPE_CHANGE_AUDIO_ROUTE = "PHONE_CALL_ACTION_TYPE_CHANGE_AUDIO_ROUTE"
        private const val PHONE_CALL_ACTION_TYPE_TOGGLE_SPEAKER = "PHONE_CALL_ACTION_TYPE_TOGGLE_SPEAKER"
        private const val PHONE_CALL_ACTION_TYPE_HANG_UP_CALL = "PHONE_CALL_ACTION_TYPE_HANG_UP_CALL"
        private const val PHONE_CALL_ACTION_TYPE_DECLINE_CALL = "PHONE_CALL_ACTION_TYPE_DECLINE_CALL"
        private const val PHONE_CALL_ACTION_TYPE_TOGGLE_MUTE = "PHONE_CALL_ACTION_TYPE_TOGGLE_MUTE"
        private const val PHONE_CALL_ACTION_TYPE_PHONE_ACCOUNT_SELECTED = "PHONE_CALL_ACTION_TYPE_PHONE_ACCOUNT_SELECTED"
        private const val PHONE_CALL_ACTION_TYPE_ACCEPT_CALL = "PHONE_CALL_ACTION_TYPE_ACCEPT_CALL"
        private const val PHONE_CALL_ACTION_TYPE_TOGGLE_ON_HOLD_CALL = "PHONE_CALL_ACTION_TYPE_TOGGLE_ON_HOLD_CALL"
        private const val EXTRA_AUDIO_ROUTE_TYPE = "EXTRA_AUDIO_ROUTE_TYPE"
        private const val EXTRA_AUDIO_ROUTE_NAME = "EXTRA_AUDIO_ROUTE_NAME"
        private const val EXTRA_CALL_PHONE_NUMBER = "EXTRA_CALL_PHONE_NUMBER"
        private const val EXTRA_TOGGLE_MUTE = "EXTRA_TOGGLE_MUTE"
        private const val EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER"
    }
}
