/*
 * Keeps the latest call state for each id in a map fed by a CallStateMonitor flow, and uses that
 * map to decide when to stop. init, reached through onCreate, starts the monitor and then combines
 * the map with delayedFlow, so checkServiceState runs on each combined emission. When the
 * notification host is connected and has no active call notification, checkServiceState dismisses
 * the incoming-call view, hides the outgoing overlay and clears the bound delegate. It then shuts
 * down, which resets the scope, empties the map and drops the monitor. Every public and lifecycle
 * entry point is @Synchronized on the same instance.
 */
package unnamed

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlin.time.Duration.Companion.seconds
import me.sync.common.debug.Debug
import kotlinx.coroutines.flow.onEach

internal const val callStateDebugTag = "CallStateServiceWatcher"

@Singleton
class CallStateServiceWatcher @Inject constructor(
    private val appContext: Context,
    private val checkPermissionUseCase: PermissionChecker,
    private val simCardManager: SimCardManager,
    private val notificationListenerServiceDelegate: CallNotificationHost,
    private val incomingCallController: CallNotificationView,
    private val outgoingCallController: CallOverlayListener,
) : DelegateHolder {

    companion object {
        private fun log(msg: String) {
            Debug.Logger.logInfo(callStateDebugTag, msg)
        }
    }

    private val scope = ResettableScope.create()

    /**
     * Keyed by CallState.id, so a newer state replaces an older one with the same id. For example,
     * id 1 reporting 2 and then 0 leaves {1=0}.
     */
    private val callStates = MutableStateFlow(emptyMap<Int, CallState>())
    private var watchJob: Job? = null
    private var phoneStateListener: CallStateMonitor? = null

    private var boundDelegate: CallStateDelegate? = null

    private fun hasPermission(): Boolean {
        return checkPermissionUseCase.isAllowed()
    }

    @Synchronized
    private fun listenPhoneState() {
        log("listenPhoneState")
        // Without permission no monitor starts and the map stays empty, but init still launches
        // the checking flow.
        if (!hasPermission()) {
            log("listenPhoneState -> cancel")
            return
        }

        val monitor = CallStateMonitor(appContext, simCardManager)
        // Cancelling the earlier collection first keeps a repeated call from collecting twice into
        // the same map.
        watchJob?.cancel()

        watchJob = monitor.phoneCallStateFlow()
            .onEach { state ->
                callStates.update { it + (state.id to state) }
            }.launchIn(scope)

        phoneStateListener = monitor
    }

    @Synchronized
    override fun release() {
        log("unbind")
        boundDelegate = null
    }

    @Synchronized
    override fun attachDelegate(delegate: CallStateDelegate) {
        log("bind: $delegate")
        boundDelegate = delegate
    }

    @Synchronized
    private fun checkServiceState(callStates: Map<Int, CallState>) {
        log("checkServiceState: $callStates")
        // The result does not gate the shutdown below.
        val hasNoActiveCalls = callStates.isEmpty() || callStates.none { it.value.state != 0 }
        if (notificationListenerServiceDelegate.isConnectedAndHasNoActiveCallNotification()) {
            log("checkServiceState -> closeService")
            incomingCallController.dismiss()
            outgoingCallController.hide()
            boundDelegate?.clear()
            // After this, monitoring resumes only if init runs again, for example through
            // onCreate.
            shutdown()
        }
    }

    @Synchronized
    fun shutdown() {
        log("shutdown")
        release()
        scope.reset()

        callStates.update { emptyMap() }
        phoneStateListener = null
        watchJob = null
    }

    @Synchronized
    fun init() {
        log("init")
        listenPhoneState()

        // combine emits nothing until both flows have emitted once, then emits again whenever
        // either one does. The transform keeps only the map.
        callStates
            .combine(
                flow = delayedFlow(
                    0,
                    delay = 5.seconds.inWholeMilliseconds,
                ),
                transform = { states, _ -> states }
            ).onEach { callStates ->
                checkServiceState(callStates)
            }.launchIn(scope)
    }

    @Synchronized
    override fun onCreate() {
        log("onCreate")
        init()
    }

    @Synchronized
    override fun onDestroy() {
        log("onDestroy")
        shutdown()
    }
}
