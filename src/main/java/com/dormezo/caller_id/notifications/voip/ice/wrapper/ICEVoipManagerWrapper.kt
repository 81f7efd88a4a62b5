/*
 * Forwards phone call events to a caller-id manager, running each on a coroutine in its own
 * reusable scope. Each start or answer event clears that scope and checks the during-call setting.
 * It then builds a new StandardVoipICEManager under the object lock, stores it and passes the
 * event on. The finish event builds nothing and hands the call to the last stored manager on the
 * main context.
 */
package com.dormezo.caller_id.notifications.voip.ice.wrapper

import android.annotation.SuppressLint
import android.content.Context

import com.dormezo.activities.after_call.IAfterCallController
import com.dormezo.caller_id.ice.PhoneHandlersCache
import com.dormezo.caller_id.notifications.voip.ice.IVoipICEManager
import com.dormezo.caller_id.notifications.voip.ice.StandardVoipICEManager
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.withMainContext

import me.sync.notifications.data.CallContext

import unnamed.SettingsStore
import unnamed.ComponentLifecycle
import unnamed.PromoTriggerObserver
import unnamed.PersonSource
import kotlinx.coroutines.launch

/**
 * Wrapper for VoipICEManager which calls its methods from coroutines launched on its own scope
 */
@SuppressLint("MissingPermission")
class ICEVoipManagerWrapper (
    private val context: Context,
    private val afterCallController: IAfterCallController,
    private val sbnCache: PersonSource,
    private val phoneHandlers: PhoneHandlersCache,
    private val duringCallController: ComponentLifecycle,
    private val analytics: Analytics,
    private val promoTriggerTracker: PromoTriggerObserver
) : IICEVoipManagerWrapper {

    companion object {
        private const val TAG = "ICEManagerWrapper"
        /**
         * Logs through the error channel under the CallerId tag, with this class's tag as a
         * prefix.
         */
        private fun log(msg: String) = Debug.Log.e("CallerId", "$TAG: $msg")
    }

    /**
     * Passed into each manager built below, so the manager and the wrapper's own launches share
     * this one scope.
     */
    private val scope = ReusableAppScope.create()

    /**
     * Set only inside launched coroutines and read by onPhoneCallFinished; null before the first
     * start or answer event and after close.
     */
    private var iceManager: IVoipICEManager? = null


    /**
     * Returns a new instance on every call with nothing cached, so every start or answer event
     * replaces the stored manager.
     */
    @Synchronized
    private fun getIceManager(context: Context) =
        StandardVoipICEManager(
            context,
            afterCallController,
            sbnCache,
            phoneHandlers,
            scope,
            duringCallController,
            analytics,
            promoTriggerTracker
        )

    private fun isCallerIdEnabled() = SettingsStore.isDuringCallExperienceEnabled()

    @Synchronized
    override fun close() {
        log("close")
        scope.clear()
        iceManager = null
    }

    override fun onIncomingCall(call: CallContext) {
        log("onIncomingCall: $call")
        // The scope is cleared before the setting check, so clearing happens even when caller id
        // is off.
        scope.clear()
        if (!isCallerIdEnabled()) return
        scope.launch {
            // This is the same lock that close and getIceManager take, so replacing the stored
            // manager cannot interleave with close.
            synchronized(this@ICEVoipManagerWrapper) {
                iceManager = getIceManager(context)
                iceManager?.onIncomingCall(call)
            }
        }
    }

    override fun onIncomingCallAnswered(call: CallContext) {
        log("onIncomingCallAnswered: $call")
        scope.clear()
        if (!isCallerIdEnabled()) return
        scope.launch {
            synchronized(this@ICEVoipManagerWrapper) {
                iceManager = getIceManager(context)
                iceManager?.onIncomingCallAnswered(call)
            }
        }
    }

    override fun onOutgoingCall(call: CallContext) {
        log("onOutgoingCall: $call")
        scope.clear()
        if (!isCallerIdEnabled()) return
        scope.launch {
            synchronized(this@ICEVoipManagerWrapper) {
                iceManager = getIceManager(context)
                iceManager?.onOutgoingCall(call)
            }
        }
    }

    override fun onOutgoingCallAnswered(call: CallContext) {
        log("onOutgoingAnswered: $call")
        scope.clear()

        if (!isCallerIdEnabled()) return
        scope.launch {
            synchronized(this@ICEVoipManagerWrapper) {
                iceManager = getIceManager(context)
                iceManager?.onOutgoingCallAnswered(call)
            }
        }
    }

    override fun onPhoneCallFinished(call: CallContext) {
        log("onPhoneCallFinished: $call")

        // Unlike the other events, this one neither clears the scope nor builds a manager, so it
        // reaches the manager stored by the latest start or answer event, or does nothing if none
        // is stored.
        if (!isCallerIdEnabled()) return

        scope.launch {
            // The switch to the main context comes before the lock is taken, so the manager's
            // finish handling runs there.
            withMainContext {
                synchronized(this@ICEVoipManagerWrapper) {
                    log("onPhoneCallFinished: ${iceManager}")
                    iceManager?.onPhoneCallFinished(call)
                }
            }
        }
    }
}
