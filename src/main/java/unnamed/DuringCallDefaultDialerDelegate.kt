/*
 * Shows a floating call bubble during non-VoIP calls while the app is the default dialer and the
 * call screen is not visible. The ItemListener callbacks write call events into the callInfo state
 * flow. One coroutine mirrors each non-null value into the consent controller. Another combines
 * callInfo with CallActivity.visibleFlow: it hides the bubble when the screen is visible or the
 * call ends, and shows it when the screen goes to the background. A dismissal flag keeps the
 * bubble hidden until the screen returns to the foreground or a new call starts.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.bralero.call.master.dial.contacts.presentation.call.CallActivity
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

@Singleton
class DuringCallDefaultDialerDelegate @Inject constructor(
    private val context: Context,
    private val circleController: ConsentController
) : ItemListener {

    private val scope = ReusableAppScope.create()

    private val callInfo: MutableStateFlow<DuringCallInfo?> = MutableStateFlow(null)
    private val bubbleDismissed: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Guards observeDefaultDialerForeground so that init and repeated onShow calls launch its
     * coroutine and set the listener only once. onRelease resets it.
     */
    private val defaultDialerObserved: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun init() {
        log("init: isDefaultDialer=${isDefaultDialer()}")
        // When the app is not the default dialer at init, no coroutine starts here. onShow can
        // still start the visibility one later if the role is gained.
        if (isNotDefaultDialer()) {
            return
        }

        observeDefaultDialerForeground()
        observeCurrentInfo()
    }

    override fun onShow(info: DuringCallInfo) {
        log("onShow: $info")
        if (info.isVoipCall) return
        callInfo.value = info
        // A new call clears any dismissal from the previous call, so the bubble may appear again.
        bubbleDismissed.value = false

        if (isDefaultDialer()) {
            observeDefaultDialerForeground()

            val isInForeground = CallActivity.visibleFlow.value
            log("onShow: isInForeground=$isInForeground, isDefaultDialer=${isDefaultDialer()}")

            // The bubble is also shown directly here. showBubbleIfNeeded skips when the controller
            // is already enabled, so a second call from the collector does not show it twice.
            if (!isInForeground) {
                log("onShow: CallActivity not in foreground -> showBubbleIfNeeded")
                showBubbleIfNeeded(info)
            }
        }
    }

    override fun onUpdate(info: DuringCallInfo) {
        log("onUpdate: $info")
        if (info.isVoipCall) return
        callInfo.value = info
    }

    override fun onStop() {
        log("onHide")
        // Setting null makes the combine collector hide the bubble, and filterNotNull keeps
        // observeCurrentInfo from receiving the null.
        callInfo.value = null
        bubbleDismissed.value = false
        circleController.hideFloatingCallView(false)
    }

    override fun onRelease() {
        log("onShutDown")
        scope.clear()
        callInfo.value = null
        bubbleDismissed.value = false
        defaultDialerObserved.value = false
        hideBubble()
    }

    private fun observeCurrentInfo() {
        log("observeCurrentInfo: start")
        scope.launch {
            callInfo.filterNotNull()
                .collectLatest { info ->
                    log("observeCurrentInfo: updating caller image for $info")
                    circleController.setInfo(info)
                }
        }
    }

    private fun observeDefaultDialerForeground() {
        if (defaultDialerObserved.value) return
        defaultDialerObserved.value = true

        log("observeDefaultDialerForeground: start")

        setupBubbleListener()
        scope.launch {
            // collectLatest cancels handling of an older pair when a new visibility or info value
            // arrives.
            combine(
                CallActivity.visibleFlow,
                callInfo
            ) { isInForeground, info ->
                isInForeground to info
            }.collectLatest { (isInForeground, info) ->
                log("observeDefaultDialerForeground: isInForeground=$isInForeground info=$info isDefaultDialer=${isDefaultDialer()}")

                // The role is rechecked on every emission, so losing the default dialer role hides
                // the bubble at the next visibility or info change.
                if (isNotDefaultDialer()) {
                    hideBubble()
                    return@collectLatest
                }

                handleForegroundState(
                    isInForeground = isInForeground,
                    info = info
                )
            }
        }
    }

    private fun handleForegroundState(
        isInForeground: Boolean,
        info: DuringCallInfo?
    ) {
        if (info == null) {
            log("handleForegroundState: no current info, hide bubble")
            hideBubble()
            return
        }

        // bubbleDismissed is not part of the combine, so a dismissal only takes effect from the
        // next emission. Returning to the foreground clears it, and a following background
        // emission can show the bubble again.
        if (bubbleDismissed.value) {
            if (isInForeground) {
                log("handleForegroundState: bubble was dismissed, resetting because UI is foreground again")
                bubbleDismissed.value = false
            }
            return
        }

        if (isInForeground) {
            log("handleForegroundState: foreground -> hideBubble")
            hideBubble()
        } else {
            log("handleForegroundState: background -> showBubbleIfNeeded")
            showBubbleIfNeeded(info)
        }
    }

    private fun showBubbleIfNeeded(info: DuringCallInfo) {
        if (info.isVoipCall) {
            return
        }

        // isEnabled is treated as the bubble already being on screen.
        if (circleController.isEnabled) {
            log("showBubbleIfNeeded: already showing, skip")
            return
        }

        log("showBubbleIfNeeded: showing bubble for $info")
        circleController.setInfo(info)
        circleController.showFloatingCallView(animate = true, forceShow = true)
    }

    private fun hideBubble() {
        log("hideBubble: hide floating circle")
        circleController.hideFloatingCallView(true)
    }

    private fun setupBubbleListener() {
        log("setupBubbleListener")

        circleController.setListener(object : ConsentController.Listener {
            override fun onStarted() {
                log("onBubbleTapped: bringing CallActivity to front and hiding bubble")
                bringCallUiToFront()
                hideBubble()
            }

            override fun onStopped() {
                log("onBubbleDismissed: marking dismissed for this call and hiding bubble")
                bubbleDismissed.value = true
                hideBubble()
            }
        })
    }

    private fun bringCallUiToFront() {
        log("bringCallUiToFront")
        val intent = CallActivity.createIntent(context).apply {
            putExtra("EXTRA_OPENED_FROM_BUBBLE", true)
            // NEW_TASK is required to start an activity from a non-activity context.
            // REORDER_TO_FRONT brings an existing CallActivity forward instead of stacking another
            // one.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
        context.startActivity(intent)
    }

    private fun isDefaultDialer(): Boolean =
        DialerRoleHelper.isDefaultDialer(context)

    private fun isNotDefaultDialer(): Boolean =
        !isDefaultDialer()

    private fun log(message: String) {
        Debug.Log.v(TAG, message)
    }

    private companion object {
        const val TAG = "DuringCallDefaultDialerDelegate"
    }
}
