/*
 * Launches the after-call screen and, when the app may draw overlays and the caller is not an
 * Activity, checks that the screen is really created. A lifecycle watcher running in the reusable
 * scope pushes each fresh AfterCallActivity creation into a shared flow, and
 * waitForAfterCallCreated races the first such event against a timeout before passing the result
 * to handleActivityStart. If the launch was missed and retry is allowed, the floating call view is
 * shown, the intent is sent again after a delay, and one more wait runs, whose result is stored in
 * PrefsStore. Each wait clears the scope first, and shutDown clears it once a result is reached.
 */
package com.dormezo.activities.after_call

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.doOnNext
import com.dormezo.utils.flow.ActivityLifecycleFlow
import com.dormezo.utils.flow.flowOnMain
import com.dormezo.utils.flow.isCreate
import com.dormezo.utils.flow.isFrom
import com.dormezo.utils.flow.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import unnamed.ActivatableInitializable
import unnamed.CrashlyticsHelper
import unnamed.DialerRoleHelper
import unnamed.PrefsStore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AfterCallController @Inject constructor(
    private val appContext: Context,
    private val floatingPhoneCallUiController: ActivatableInitializable
) : IAfterCallController {
    companion object {
        private const val TAG = "AfterCallController"
        private const val HANDLER_DELAY = 500L
        private const val STARTED_TIMEOUT = 500L
    }

    /**
     * With replay 0, a creation that happens before collection starts is lost, which is why the
     * lifecycle watcher is launched before the collector; the one-slot buffer lets tryEmit succeed
     * without suspending.
     */
    private val onCreated = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)
    private val mainHandler = Handler(Looper.getMainLooper())

    private val scope = ReusableAppScope.create()

    private val hasDrawOnTop
        get() = DialerRoleHelper.canDrawOverlays(appContext)

    private val versionCode
        get() = Build.VERSION.SDK_INT

    private val isAndroid15OrAbove
        get() = versionCode >= Build.VERSION_CODES.VANILLA_ICE_CREAM


    private fun waitForAfterCallCreated(
        intent: Intent,
        timeout: Long = STARTED_TIMEOUT,
        retry: Boolean,
        onStarted: (Boolean) -> Unit = {}
    ) {
        Debug.Log.v(TAG, "Waiting for AfterCallActivity creation")
        watchActivityLifecycle()

        // emits true once the activity is created, false when the timeout passes first
        onCreated
            .take(1)
            .map { true }
            .withTimeout(timeout, false)
            .doOnNext { isStarted ->
                Debug.Log.v(TAG, "AfterCallActivity creation status: $isStarted")
                handleActivityStart(intent, isStarted, retry, onStarted)
            }
            .launchIn(scope)
    }

    private fun handleActivityStart(
        intent: Intent,
        isStarted: Boolean,
        retry: Boolean,
        onStarted: (Boolean) -> Unit = {}
    ) {
        Debug.Log.v(TAG, "Handling activity start, isStarted: $isStarted")

        // Only the follow-up wait started by retryWithFloatingChip passes retry false, so the
        // floating view it showed is hidden whatever the outcome.
        if (!retry) {
            floatingPhoneCallUiController.hideFloatingCallView(false)
        }

        if (!isStarted) {
            CrashlyticsHelper.recordException(AfterCallNotStartedException)
        }

        // Started ends the session; not started with retry tries the floating chip and ends only
        // if that was skipped; otherwise the session ends. onStarted still receives the original
        // result, for example false even when a reattempt was scheduled.
        if (isStarted) {
            shutDown()
        } else if (retry) {
            val didReattempt = retryWithFloatingChip(intent)

            if (!didReattempt) {
                shutDown()
            }
        } else {
            shutDown()
        }

        onStarted(isStarted)
    }

    private fun onAfterCallCreated() {
        Debug.Log.v(TAG, "AfterCallActivity created")
        onCreated.tryEmit(Unit)
    }

    private fun retryWithFloatingChip(intent: Intent): Boolean {
        Debug.Log.v(TAG, "Retrying with floating chip")

        // Returning false here makes handleActivityStart shut down instead of waiting again.
        if (floatingPhoneCallUiController.isActive()) {
            Debug.Log.v(TAG, "Floating view already visible, skipping retry")
            return false
        }

        floatingPhoneCallUiController.init()
        floatingPhoneCallUiController.showFloatingCallView(false, true)

        // The delay gives the floating view time to appear before the activity is relaunched.
        mainHandler.postDelayed({

            // start activity again to check if now it is started after the floating view show
            appContext.startActivity(intent)
        }, HANDLER_DELAY)

        // This wait starts at once, so its 1000 ms window includes the 500 ms post delay, leaving
        // about 500 ms after the relaunch; retry false limits the process to a single reattempt.
        waitForAfterCallCreated(intent, 1000L, false) { isStarted ->
            markShouldUseFloatingView(isStarted)
        }
        return true
    }

    private fun markShouldUseFloatingView(shouldUse: Boolean) {
        PrefsStore.shouldUseFloatingChipForAfterCall = shouldUse
    }

    private fun shutDown() {
        Debug.Log.v(TAG, "Shutting down controller")
        scope.clear()
    }

    private fun watchActivityLifecycle() {
        Debug.Log.v(TAG, "Watching activity lifecycle")
        // Clearing first cancels any earlier watcher and pending wait, so only one of each runs at
        // a time.
        scope.clear()
        ActivityLifecycleFlow
            .create(appContext)
            .filter { it.isFrom(AfterCallActivity::class) }
            .doOnNext {
                // A null savedInstanceState counts only fresh creations, not recreations from
                // saved state.
                if (it.isCreate && it.savedInstanceState == null) {
                    onAfterCallCreated()
                }
            }
            .flowOnMain()
            .launchIn(scope)
    }

    override fun showAfterCall(context: Context, intent: Intent) {
        // The activity is always launched, even when the checks below skip verification.
        context.startActivity(intent)

        if (!hasDrawOnTop) {
            Debug.Log.v(TAG, "showAfterCall skipped, hasDrawOnTop: $hasDrawOnTop, isAndroid15OrAbove: $versionCode")
            return
        }

        // When the context is an Activity, no creation check or retry takes place.
        if (context is Activity) {
            // no need to verify activity created, returning to context
        } else {
            waitForAfterCallCreated(intent, retry = true)
        }
    }
}
