package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.logInfo
import com.dormezo.utils.withMainContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Starts foreground services and, where needed, shows the floating call view
 * before starting or retrying the start.
 */
class ForegroundServiceController @Inject constructor(
    private val appContext: android.content.Context,
    private val floatingCallUiController: FloatingPhoneCallUiController
) : ForegroundServiceControl {

    /**
     * Every delayed start and every retry is launched in this scope, and shutdown calls clear on
     * it before anything else.
     */
    private val scope = ReusableAppScope.create()
    /**
     * Lets shutdown hide the floating view on the main looper, whatever thread shutdown is called
     * from.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The service can be started by one of three paths. On the listed manufacturers with overlay
     * permission, the floating view is shown first. Otherwise the service is started directly: a
     * throw leads to a retry, and a quiet success is checked again 800 ms later. The lambda is
     * read at call time, so it must reflect the service's current state.
     */
    override fun startForegroundService(context: android.content.Context, intent: Intent, isServiceRunning: () -> Boolean) {
        log("startForegroundService: isServiceRunning=${isServiceRunning()} :: intent=${intent.logInfo}")

        // The early return stops the direct start below from also running, so the intent is sent
        // only once on this path.
        if (isOemRequiringFloatingView() && canDrawOverlays()) {
            log("startForegroundService: Device is Honor/Xiaomi/Vivo/Transsion, showing floating view first")
            scope.launch {
                withMainContext {
                    // An already active view is left as is, so init and show are not repeated.
                    if (!floatingCallUiController.isActive()) {
                        floatingCallUiController.init()
                        floatingCallUiController.showFloatingCallView(wasForcedHide = false, showCallInProgressMessage = true)
                    }
                }
                // The 800 ms gap gives the floating view time to appear before the service is
                // started.
                delay(800)
                withMainContext {
                    try {
                        ContextCompat.startForegroundService(context, intent)
                        log("startForegroundService: startForegroundService called after showing floating view")
                    } catch (t: Throwable) {
                        t.logException()
                        CrashlyticsHelper.recordException(t)
                    } finally {
                        // Runs whether the start threw or not. shutdown gets no argument here, so
                        // the interface's default value for hideFloatingView decides whether the
                        // view is hidden.
                        delay(800)
                        shutdown()
                    }
                }
            }
            return
        }

        // A throw here skips the delayed check below, because retryWithFloatingView takes over and
        // the method returns.
        try {
            ContextCompat.startForegroundService(context, intent)
            log("startForegroundService: startForegroundService called")
        } catch (t: Throwable) {
            t.logException()
            CrashlyticsHelper.recordException(t)
            log("startForegroundService: retryWithFloatingView $t")
            retryWithFloatingView(context, intent, isServiceRunning)
            return
        }

        // Without overlay permission no floating-view retry is possible, so the follow-up check is
        // skipped.
        if (!canDrawOverlays()) {
            log("startForegroundService: skipped, hasDrawOnTop: ${canDrawOverlays()}, isAndroid15OrAbove: ${getSdkInt()}")
            return
        }

        // Check again after a short delay whether the service actually came up
        scope.launch {
            delay(800)
            withMainContext {
                // The running state is read only after the delay. For example, if it is still
                // false after 800 ms, the view-first retry runs; if it is true, the controller
                // shuts down.
                if (!isServiceRunning()) {
                    log("startForegroundService: retryWithFloatingView after delay")
                    retryWithFloatingView(context, intent, isServiceRunning)
                } else {
                    shutdown()
                }
            }
        }
    }

    /**
     * Pending coroutines in the scope are cleared at once, but hiding the view is posted to the
     * main looper. A failure while hiding is logged and not rethrown.
     */
    override fun shutdown(hideFloatingView: Boolean) {
        log("Shutting down controller")
        scope.clear()
        if (hideFloatingView) mainHandler.post {
            if (hideFloatingView) runCatching { floatingCallUiController.hideFloatingCallView(wasForcedHide = false) }.onFailure { t ->
                t.logException()
            }
        }
    }

    fun canDrawOverlays() = DialerRoleHelper.canDrawOverlays(appContext)

    fun getSdkInt() = Build.VERSION.SDK_INT

    fun isOemRequiringFloatingView(): Boolean {
        // Matching is by upper-cased substring, so "Xiaomi" and "XIAOMI" both match. A null
        // manufacturer becomes "" and matches none.
        val manufacturer = Build.MANUFACTURER?.trim()?.uppercase().orEmpty()
        return manufacturer.contains("HONOR") ||
                manufacturer.contains("XIAOMI") ||
                manufacturer.contains("VIVO") ||
                manufacturer.contains("TECNO") ||
                manufacturer.contains("INFINIX") ||
                manufacturer.contains("ITEL")
    }

    /**
     * Shuts down with hiding when there is no overlay permission, and without hiding when the
     * service already runs. Otherwise it shows the view, waits 800 ms and starts the service
     * again.
     */
    private fun retryWithFloatingView(context: android.content.Context, intent: Intent, isServiceRunning: () -> Boolean) {
        log("retryWithFloatingView called, isServiceRunning=${isServiceRunning()}")
        if (!canDrawOverlays()) {
            shutdown(true)
            return
        }

        if (isServiceRunning()) {
            log("retryWithFloatingView: service already running, skipping retry")
            shutdown(false)
            return
        }

        scope.launch {
            withMainContext {
                if (floatingCallUiController.isActive()) {
                    log("retryWithFloatingView: Floating view already visible, skipping retry")
                } else {
                    floatingCallUiController.init()
                    floatingCallUiController.showFloatingCallView(wasForcedHide = false, showCallInProgressMessage = true)
                }
            }
            delay(800)
            withMainContext {
                try {
                    // runCatching keeps a failed start from escaping, so the finally block still
                    // runs after both success and failure.
                    runCatching {
                        ContextCompat.startForegroundService(context, intent)
                        log("retryWithFloatingView: retry succeeded")
                    }.onFailure { t ->
                        log("retryWithFloatingView: retry failed: $t")
                        CrashlyticsHelper.recordException(t)
                        t.logException()
                        // The view is hidden here only on failure, because the later
                        // shutdown(false) leaves it showing.
                        floatingCallUiController.hideFloatingCallView(wasForcedHide = false)
                    }
                } finally {
                    // Passes false so that after a successful retry the floating view stays
                    // visible.
                    shutdown(false)
                }
            }
        }
    }

    companion object {
        fun log(msg: String) {
            // Every message is logged under the "CallerId" tag, with this class's name as a
            // prefix.
            Debug.Log.v("CallerId", "ForegroundServiceController: $msg")
        }
    }
}
