/*
 * Adapts call events into an ICEVoipManagerWrapper that init builds from the injected
 * dependencies. Every method is @Synchronized on the instance, so init, call events and shutdown
 * never overlap. init must come before any call event, because iceManagerWrapper is lateinit and
 * reading it earlier throws UninitializedPropertyAccessException. shutdown clears the coroutine
 * scope and closes the wrapper only if one was created.
 */
package com.dormezo.caller_id.notifications.voip.ice.delegate

import android.content.Context
import com.dormezo.activities.after_call.IAfterCallController
import com.dormezo.caller_id.ice.PhoneHandlersCache
import com.dormezo.caller_id.notifications.voip.ice.wrapper.ICEVoipManagerWrapper
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.analytics.Analytics
import javax.inject.Inject
import me.sync.notifications.data.CallContext
import unnamed.ComponentLifecycle
import unnamed.PersonSource
import unnamed.PromoTriggerObserver

class VoipDuringCallDelegate @Inject constructor(
    val context: Context,
    private val afterCallController: IAfterCallController,
    private val sbnCache: PersonSource,
    private val phoneHandlersCache: PhoneHandlersCache,
    private val duringCallController: ComponentLifecycle,
    private val analytics: Analytics,
    private val promoTriggerTracker: PromoTriggerObserver
) : IVoipDuringCallDelegate {

    /**
     * Assigned only in init; each call to init assigns a new wrapper.
     */
    private lateinit var iceManagerWrapper: ICEVoipManagerWrapper

    /**
     * Each delegate gets its own scope, which shutdown clears.
     */
    private val scope = ReusableAppScope.create()

    @Synchronized
    override fun init() {
        log("init")
        iceManagerWrapper = ICEVoipManagerWrapper(
            context = context,
            afterCallController = afterCallController,
            sbnCache = sbnCache,
            phoneHandlers = phoneHandlersCache,
            duringCallController = duringCallController,
            analytics = analytics,
            promoTriggerTracker = promoTriggerTracker
        )
    }

    @Synchronized
    override fun onIncomingCall(call: CallContext) {
        log("onIncomingCall")
        iceManagerWrapper.onIncomingCall(call = call)
    }

    @Synchronized
    override fun onIncomingCallAnswered(call: CallContext) {
        log("onIncomingCall")
        iceManagerWrapper.onIncomingCallAnswered(call = call)
    }

    @Synchronized
    override fun onOutgoingCall(call: CallContext) {
        log("onOutgoingCall")
        iceManagerWrapper.onOutgoingCall(call = call)
    }

    @Synchronized
    override fun onOutgoingCallAnswered(call: CallContext) {
        log("onOutgoingCallAnswered")
        iceManagerWrapper.onOutgoingCallAnswered(call = call)
    }

    @Synchronized
    override fun onPhoneCallFinished(
        call: CallContext,
        isIncomingCall: Boolean,
        showAfterCall: Boolean
    ) {
        log("handleCallEnded")
        // Only the call itself is forwarded to the wrapper.
        iceManagerWrapper.onPhoneCallFinished(call = call)
    }

    @Synchronized
    override fun shutdown() {
        log("onDestroy:${hashCode()} ")
        scope.clear()
        // This check lets shutdown run safely when init was never called, instead of throwing on
        // the unset lateinit field.
        if (::iceManagerWrapper.isInitialized) {
            iceManagerWrapper.close()
        }
    }

    companion object {

        private fun log(msg: String) {
            Debug.Log.v("CallerId", "${TAG}: $msg")
        }

        private const val TAG = "VoipDuringCallDelegate"
        /**
         * A public key string that other code can share.
         */
        const val EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER"
    }
}
