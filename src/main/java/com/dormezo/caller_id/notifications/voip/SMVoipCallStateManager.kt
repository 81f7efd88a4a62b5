/*
 * Routes VoIP call events to per-app delegates and keeps a shared snapshot of the latest event for
 * each app. Each start or answer handler first checks the phone number. It then hands the call to
 * PersonResolver on a background executor, forwards it to the delegate for the call's package, and
 * records the event under that package in stateFlow. Delegates are created and initialized on the
 * first event for a package and live until clear() shuts them all down. Every handler and clear()
 * is synchronized on this instance, so changes to the delegate map, the initialized-key set and
 * the state never interleave between them.
 */
package com.dormezo.caller_id.notifications.voip

import com.dormezo.caller_id.notifications.voip.ice.delegate.IVoipDuringCallDelegate
import com.dormezo.caller_id.notifications.voip.ice.delegate.IVoipDuringCallDelegateFactory
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.common.debug.Debug
import me.sync.notifications.data.CallContext
import unnamed.BackgroundExecutors
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.PersonResolver
import unnamed.SbnPersonCache
import unnamed.VoipCallStateManager

@Singleton
class SMVoipCallStateManager @Inject constructor(
    private val voipSbnCache: SbnPersonCache,
    private val voipDuringCallDelegateFactory: IVoipDuringCallDelegateFactory,
) : VoipCallStateManager, ISMVoipCallEventTracker {

    // Lazy map of delegates for different VoIP applications
    private val delegateMap = mutableMapOf<String, IVoipDuringCallDelegate>()
    /**
     * Keys whose delegate has had init() called. It is emptied together with delegateMap, so a
     * package seen again after clear() gets a new delegate that is initialized again.
     */
    private val initializedPackages = mutableSetOf<String>()

    // State flow that holds the current call state of all VoIP applications
    // Key is the application package name, value is the last call event
    override val stateFlow: MutableStateFlow<SMVoipCallState> = MutableStateFlow(SMVoipCallState.empty())

    /**
     * Unsynchronized read of the most recently published snapshot.
     */
    override val currentState: SMVoipCallState
        get() = stateFlow.value

    @Synchronized
    private fun getDelegateForPackage(pkg: String?): IVoipDuringCallDelegate {
        // Calls with a null package all share the "default" delegate. They still reach that
        // delegate, but updateCallState records nothing for them.
        val key = pkg ?: "default"
        val delegate = delegateMap.getOrPut(key) {
            logger.debug("Creating new delegate for package: $key")
            voipDuringCallDelegateFactory.createDelegate(key).also {
                // Initialize delegate if this is its first use
                if (key !in initializedPackages) {
                    // Because init() runs inside getOrPut, it happens right after creation and
                    // before the first event is forwarded.
                    it.init()
                    initializedPackages.add(key)
                }
            }
        }

        return delegate
    }

    private fun updateCallState(pkg: String?, event: SMVoipCallEvent) {
        // A null package has no key in the state map, so the event is left out of state tracking.
        if (pkg == null) return

        // Builds a new map and state object instead of mutating the old one, so collectors holding
        // the previous value never see it change. Only the entry for pkg is replaced: {a:
        // Incoming, b: Outgoing} plus Finished for b becomes {a: Incoming, b: Finished}.
        val currentMap = this.stateFlow.value.values.toMutableMap()
        currentMap[pkg] = event

        this.stateFlow.value = SMVoipCallState(currentMap)
    }

    @Synchronized
    override fun clear() {
        logger.verbose("clear: clearing call state")
        // Each delegate gets shutdown() before its reference is dropped. The next event for any
        // package then creates and initializes a new delegate.
        delegateMap.values.forEach { it.shutdown() }
        delegateMap.clear()
        initializedPackages.clear()
        this.stateFlow.value = SMVoipCallState.empty()
    }

    @Synchronized
    override fun onIncomingCall(call: CallContext) {
        logger.debug("onIncomingCall: call=$call")

        // A call without a usable number is ignored entirely: there is no person lookup, no
        // delegate callback and no state change.
        if (call.phoneNumber.isNullOrBlank()) {
            logger.verbose("onIncomingCall: phone is null or blank, skipping")
            return
        }

        PersonResolver.savePersonForCall(
            sbnCache = voipSbnCache,
            call = call,
            executor = BackgroundExecutors.instance.executor()
        )

        // The delegate is called before the state update, so collectors see the event only after
        // the delegate call has returned.
        getDelegateForPackage(call.pkg).onIncomingCall(call)

        // Track state in the state flow
        updateCallState(call.pkg, SMVoipCallEvent.Incoming(call))
        logger.verbose("onIncomingCall: state tracked for ${call.phoneNumber}")
    }

    @Synchronized
    override fun onIncomingCallAnswered(call: CallContext) {
        logger.debug("onIncomingCallAnswered: call=$call")

        if (call.phoneNumber.isNullOrBlank()) {
            logger.verbose("onIncomingCallAnswered: phone is null or blank, skipping")
            return
        }

        PersonResolver.savePersonForCall(voipSbnCache, call, BackgroundExecutors.instance.executor())

        // An answered incoming call is stored as Incoming again, carrying the newer CallContext.
        // Only the delegate receives the separate answered callback.
        getDelegateForPackage(call.pkg).onIncomingCallAnswered(call)

        // Track state in the state flow (unified state for incoming)
        updateCallState(call.pkg, SMVoipCallEvent.Incoming(call))
        logger.verbose("onIncomingCallAnswered: state tracked for ${call.phoneNumber}")
    }

    @Synchronized
    override fun onOutgoingCall(call: CallContext) {
        logger.debug("onOutgoingCall: call=$call")

        if (call.phoneNumber.isNullOrBlank()) {
            logger.verbose("onOutgoingCall: phone is null or blank, skipping")
            return
        }

        PersonResolver.savePersonForCall(voipSbnCache, call, BackgroundExecutors.instance.executor())

        getDelegateForPackage(call.pkg).onOutgoingCall(call)

        // Track state in the state flow
        updateCallState(call.pkg, SMVoipCallEvent.Outgoing(call))
        logger.verbose("onOutgoingCall: state tracked for ${call.phoneNumber}")
    }

    @Synchronized
    override fun onOutgoingCallAnswered(call: CallContext) {
        logger.debug("onOutgoingCallAnswered: call=$call")

        if (call.phoneNumber.isNullOrBlank()) {
            logger.verbose("onOutgoingCallAnswered: phone is null or blank, skipping")
            return
        }

        PersonResolver.savePersonForCall(voipSbnCache, call, BackgroundExecutors.instance.executor())

        getDelegateForPackage(call.pkg).onOutgoingCallAnswered(call)

        // Like the incoming case, an answered outgoing call is stored as Outgoing.
        updateCallState(call.pkg, SMVoipCallEvent.Outgoing(call))
        logger.verbose("onOutgoingCallAnswered: state tracked for ${call.phoneNumber}")
    }

    @Synchronized
    override fun onPhoneCallFinished(
        call: CallContext,
        isIncomingCall: Boolean,
        showAfterCall: Boolean,
    ) {
        logger.debug("onPhoneCallFinished: call=$call")

        // This handler has no blank-number check, so a finished call always reaches a delegate. It
        // is also recorded in state whenever pkg is non-null.
        PersonResolver.savePersonForCall(voipSbnCache, call, BackgroundExecutors.instance.executor())

        getDelegateForPackage(call.pkg).onPhoneCallFinished(
            call,
            isIncomingCall,
            showAfterCall,
        )

        val finishedEvent = SMVoipCallEvent.Finished(call)
        updateCallState(call.pkg, finishedEvent)
    }

    class Logger(private val tag: String) {
        fun debug(message: String) = Debug.Logger2.logDebug(tag, message)
        fun verbose(message: String) = Debug.Logger2.logVerbose(tag, message)
    }

    companion object {
        private const val TAG = "SMVoipCallStateManager"
        /**
         * A single logger, held by the companion and tagged with the class name, serves every
         * instance.
         */
        private val logger = SMVoipCallStateManager.Logger(TAG)
    }
}
