/*
 * Sits between a telecom in-call service and the app's call tracking and floating caller view.
 * Added and removed calls go straight to the call-state repository. Service lifecycle calls go
 * through an inner logging wrapper to the injected IceDuringCallServiceDelegate. The shared
 * created flow ties the two together: onCreate sets it after forwarding, and onDestroy clears the
 * scope and resets it. A start request from onStartService is handed to waitCondition on created,
 * so it is tied to the service having been created and is only accepted while the app holds the
 * default dialer role.
 */
package com.dormezo.caller_id.loader

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.CallEndpoint

import com.dormezo.services.IceDuringCallServiceDelegate
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.flow.waitCondition

import javax.inject.Inject

import unnamed.DialerRoleHelper
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * InCallService delegate  wrapper that checks if default dialer and checks if has created and then delays service creation logic forwarding
 */
internal class AppDialerInCallServiceDelegate
@Inject
constructor(
    duringCallServiceDelegate: IceDuringCallServiceDelegate,
    private val callStateRepository: IInCallServiceCallStateRepository
) : IAppDialerInCallServiceDelegate {

    // True only between onCreate and onDestroy; executeWhenCreated waits on this value.
    private val created = MutableStateFlow(false)
    // Hosts the waits started by executeWhenCreated; onDestroy calls clear on it before created is
    // reset.
    private val scope = ReusableAppScope.create()

    // Logs each lifecycle call and forwards it unchanged to the injected delegate;
    // currentPhoneNumber and the listener register and unregister calls pass through without
    // logging.
    private val delegate = object : IceDuringCallServiceDelegate {
        override val currentPhoneNumber: String?
            get() = duringCallServiceDelegate.currentPhoneNumber

        override fun hideFloatingCallView(isCalledOnIncomingCallDisconnect: Boolean) {
            log("delegate: hideCallFloatingView")
            duringCallServiceDelegate.hideFloatingCallView(isCalledOnIncomingCallDisconnect)
        }

        override fun onCallStateChanged(
            service: android.app.Service?,
            callState: Int,
            phoneNumber: String?
        ) {
            log("onCallStateChanged: ${hashCode()} : onStartCommand: $service :: $callState :: $phoneNumber")
            duringCallServiceDelegate.onCallStateChanged(service, callState, phoneNumber)
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            log("delegate: onConfigurationChanged: $newConfig")
            duringCallServiceDelegate.onConfigurationChanged(newConfig)
        }

        override fun onCreate(service: android.app.Service?) {
            log("delegate: service: $service")
            duringCallServiceDelegate.onCreate(service)
        }

        override fun onDestroy(service: android.app.Service?) {
            log("delegate: onDestroy: $service")
            duringCallServiceDelegate.onDestroy(service)
        }

        override fun onStartCommand(
            service: android.app.Service?,
            intent: Intent?,
            flags: Int,
            startId: Int
        ): Int {
            log("delegate: ${hashCode()} : onStartCommand: $service :: $intent")
            return duringCallServiceDelegate.onStartCommand(service, intent, flags, startId)
        }

        override fun registerCallStateListener(listener: IceDuringCallServiceDelegate.CallStateListener) {
            duringCallServiceDelegate.registerCallStateListener(listener)
        }

        override fun registerCloseServiceListener(listener: IceDuringCallServiceDelegate.CloseServiceListener) {
            duringCallServiceDelegate.registerCloseServiceListener(listener)
        }

        override fun showFloatingCallView(
            isCalledOnIncomingCallConnect: Boolean,
            isFromDormeZoApp: Boolean
        ) {
            log("delegate: showCallFloatingView")
            duringCallServiceDelegate.showFloatingCallView(isCalledOnIncomingCallConnect, isFromDormeZoApp)
        }

        override fun startForegroundImmediately(service: android.app.Service) {
            log("delegate: startForegroundImmediately: $service")
            duringCallServiceDelegate.startForegroundImmediately(service)
        }

        override fun unregisterCallStateListener(listener: IceDuringCallServiceDelegate.CallStateListener) {
            duringCallServiceDelegate.unregisterCallStateListener(listener)
        }

        override fun unregisterCloseServiceListener(listener: IceDuringCallServiceDelegate.CloseServiceListener) {
            duringCallServiceDelegate.unregisterCloseServiceListener(listener)
        }
    }

    // Gives waitCondition the created flow, this scope and an identity condition, so the logged
    // action is tied to created being true rather than running at once.
    private fun executeWhenCreated(action: () -> Unit) {
        waitCondition(
            flow = created,
            scope = scope,
            condition = { it },
            action = {
                log("executeWhenCreated: action done")
                action()
            }
        )
    }

    // Call objects reach only the repository; the wrapped delegate never receives them.
    override fun onCallAdded(call: Call) {
        log("delegate: ${hashCode()}::${delegate.hashCode()}:: onCallAdded: $call")
        callStateRepository.onCallAdded(call)
    }

    override fun onCallRemoved(call: Call) {
        log("delegate: ${hashCode()}::${delegate.hashCode()}:: onCallRemoved: $call")
        callStateRepository.onCallRemoved(call)
    }

    // These audio, foreground, add-call, ringer, endpoint and mute callbacks do nothing here.
    override fun onCallAudioStateChanged(audioState: CallAudioState?) {}

    override fun onBringToForeground(showDialpad: Boolean) {}

    override fun onCanAddCallChanged(canAddCall: Boolean) {}

    override fun onSilenceRinger() {}

    override fun onAvailableCallEndpointsChanged(availableEndpoints: List<CallEndpoint>) {}

    override fun onCallEndpointChanged(
        oldCallAudioState: CallAudioState?,
        callEndpoint: CallEndpoint
    ) {
    }

    override fun onMuteStateChanged(isMuted: Boolean) {}

    // The delegate is created before created becomes true, so a deferred start command reaches an
    // already created delegate.
    override fun onCreate(service: android.app.Service?) {
        log("delegate: ${hashCode()}::${delegate.hashCode()}:: onCreate: $service")
        delegate.onCreate(service)
        created.value = true
    }

    // Order matters: the delegate is destroyed, then pending waits in scope are cleared, then
    // created is reset, so a later start request waits for the next onCreate.
    override fun onDestroy(service: android.app.Service?) {
        log("delegate: ${hashCode()}::${delegate.hashCode()}:: onDestroy: $service")
        delegate.onDestroy(service)
        scope.clear()
        created.value = false
    }

    // The default dialer check happens when the request arrives, not when the deferred action
    // runs; when it fails the intent is dropped with only a log entry.
    override fun onStartService(context: Context, intent: Intent) {
        if (DialerRoleHelper.isDefaultDialer(context)) {
            log("delegate: ${hashCode()}::${delegate.hashCode()}:: onStartService: $intent")
            executeWhenCreated {
                log("delegate: onStartService: execute")
                // No real service start took place, so the service is null and flags and startId
                // are 0.
                delegate.onStartCommand(null, intent, 0, 0)
            }
        } else
            log("delegate: onStartService: skip")
    }

    companion object {
        private const val TAG = "AppDialerInCallServiceDelegate"

        /**
         * Verbose logging under this class's tag, shared by the wrapper and the outer class.
         */
        fun log(msg: String) {
            Debug.Log.v(TAG, msg)
        }
    }
}
