/*
 * Decides when to ask the user, on Android 14 (API 34) and later, to allow full-screen intents,
 * and drives the trip to system settings and back. Two counters kept in SharedPreferences pace the
 * prompt against a skip schedule: sessions since the last prompt, and prompts shown so far. One
 * path is callback based: maybeShowPrompt shows the dialog, and Allow calls tryLaunchSettings. The
 * other is suspending: runPromptFlow awaits the dialog choice, then launchAndAwait, then
 * waitForResume. Both paths open the first settings screen that resolves, then poll
 * canUseFullScreenIntent until it is granted; on grant they start StubReturnActivity and track
 * analytics.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormezo.fullscreen.StubReturnActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.isDefaultDialer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.GlobalScope

/**
 * Counters live in the injected prefs, so they persist across process restarts.
 */
@Singleton
class FullScreenIntentPrompt @Inject constructor(
    private val appContext: Context,
    private val prefs: SharedPreferences,
    val analytics: Analytics,
) {
    // region Prefs & session logic

    private val prefKeySessionNumber = "pref_session_number_after_last_shown"
    /**
     * Stores how many prompts maybeShowPrompt has shown. The value is also the index into
     * SKIP_SESSION_COUNTS.
     */
    private val prefKeyTimesRequested = "pref_times_requested"

    /**
     * Reads 0 when the key is absent. Each assignment writes through to prefs at once via the
     * core-ktx edit helper.
     */
    private var sessionNumberAfterLastShown: Int
        get() = prefs.getInt(prefKeySessionNumber, 0)
        private set(value) = prefs.edit { putInt(prefKeySessionNumber, value) }

    private var timesRequested: Int
        get() = prefs.getInt(prefKeyTimesRequested, 0)
        private set(value) = prefs.edit { putInt(prefKeyTimesRequested, value) }

    /**
     * Total sessions counted for analytics: the skips already used up plus the sessions since the
     * last prompt. For example, timesRequested=2 and sessionNumberAfterLastShown=4 give 0+3+4=7.
     * take(n) with n past the list size returns the whole list, and it throws only for a negative
     * n, which is the case the catch covers.
     */
    private val sessionCount: Int
        get() = sessionNumberAfterLastShown +
                try {
                    SKIP_SESSION_COUNTS.take(timesRequested).sum()
                } catch (e: Exception) {
                    SKIP_SESSION_COUNTS.sum()
                }

    /**
     * Each time an instance is created, one session is counted, as a read-modify-write on prefs.
     */
    init {
        sessionNumberAfterLastShown++
    }

    // endregion

    // region Public API

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private fun isApi34OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /**
     * Checks only the dialer role, the API level and the grant. Unlike maybeShowPrompt, it ignores
     * the skip schedule.
     */
    fun shouldShowPrompt(): Boolean {
        return appContext.isDefaultDialer && isApi34OrHigher() && !hasFullScreenPermission(appContext)
    }

    /**
     * The new-task flag is needed because the context may not be an Activity. This method is also
     * reached from the polling coroutine.
     */
    private fun startStubActivity(context: Context) {
        val intent = Intent(context, StubReturnActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun hasFullScreenPermission(context: Context): Boolean {
        // Below API 34 full-screen intents need no user grant
        if (!isApi34OrHigher()) return true
        // The !! throws if NotificationManager is unavailable. canUseFullScreenIntent exists only
        // on API 34+, which the check above guarantees.
        val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)!!
        val canUseFullScreenIntent = notificationManager.canUseFullScreenIntent()
        log(LogLevel.DEBUG, { "hasFsi $canUseFullScreenIntent" })
        return canUseFullScreenIntent
    }

    /**
     * Opens Settings for full-screen intent; open Stub Activity immediately if already granted.
     * [fromSettings] is for analytics only.
     */
    fun tryLaunchSettings(
        context: Context,
        onError: ((Throwable) -> Unit)? = null,
        onLaunched: (() -> Unit)? = null,
        scope: CoroutineScope,
        fromSettings: Boolean?,
    ) {
        // Together these allow at most about 60s / 400ms = 150 permission checks after settings
        // opens.
        val pollInterval = 400.milliseconds
        val timeout = 60.seconds

        fun ensureFullScreenIntentPermission() {
            // On this early return, and on the already-granted branch below, neither onError nor
            // onLaunched is invoked.
            if (!isApi34OrHigher()) return startStubActivity(context)
            if (hasFullScreenPermission(context)) {
                startStubActivity(context)
            } else {
                // Returns false only when no candidate settings intent resolved, or every start
                // attempt threw.
                val ok = openPermissionSettings(context)
                if (!ok) {
                    val error = Exception("Unable to open settings on this device.")
                    Toast.makeText(context, "Unable to open settings on this device.", Toast.LENGTH_LONG).show()
                    onError?.invoke(error)
                } else {
                    // Runs on the caller's thread before polling begins, so an awaiting caller
                    // resumes as soon as settings is open, not when permission is granted.
                    onLaunched?.invoke()
                    // Polling lives in the caller's scope, and cancelling that scope stops it at
                    // the next delay. If the deadline passes without a grant, the loop ends
                    // silently with no callback.
                    scope.launch {
                        // The deadline uses the monotonic nanoTime clock, so wall-clock changes
                        // don't shorten or stretch the 60s window.
                        val deadline = System.nanoTime() + timeout.inWholeNanoseconds
                        while (System.nanoTime() < deadline) {
                            if (hasFullScreenPermission(context)) {
                                startStubActivity(context)
                                analytics.track(
                                    EventToProvider.full_screen_alert_permission_granted,
                                    mapOf(
                                        "default_dialer_enabled" to context.isDefaultDialer,
                                        "session_count" to sessionCount,
                                        "source" to (if (fromSettings == true) "settings" else "dialog")
                                    )
                                )
                                break
                            }
                            delay(pollInterval)
                        }
                    }
                }
            }
        }

        // The local function exists only so the early return above can be written. It runs once,
        // synchronously.
        ensureFullScreenIntentPermission()
    }
    /**
     * Bridges tryLaunchSettings' callbacks into a LaunchOutcome. The isActive checks keep the
     * continuation from being resumed twice or after cancellation. Polling started by
     * tryLaunchSettings keeps running in scope after this returns.
     */
    suspend fun launchAndAwait(
        context: Context,
        scope: CoroutineScope,
        fromSettings: Boolean? = null,
    ): LaunchOutcome = suspendCancellableCoroutine { cont ->
        tryLaunchSettings(
            context,
            onError = { t ->
                logError(t)
                if (cont.isActive) cont.resume(LaunchOutcome.ErrorOutcome)
            },
            onLaunched = {
                logLaunch()
                if (cont.isActive) cont.resume(LaunchOutcome.LaunchedOutcome)
            },
            scope = scope,
            fromSettings = fromSettings,
        )
        // Cancellation does nothing extra here. Stopping the poll is up to whoever owns scope.
        cont.invokeOnCancellation { }
    }

    /**
     * Shows the prompt only once enough sessions have passed for the current step of the schedule.
     * For example, with timesRequested=1 the skip count is 3, so it shows when
     * sessionNumberAfterLastShown >= 3. The first prompt (index 0, skip 0) can show in any
     * eligible session. After 4 prompts the index runs past the list, and this method never shows
     * again.
     */
    fun maybeShowPrompt(context: Context) {
        if (!isApi34OrHigher()) return

        // Only while the skip schedule has entries left
        if (timesRequested < SKIP_SESSION_COUNTS.size) {
            val skipCount = SKIP_SESSION_COUNTS[timesRequested]
            log(LogLevel.DEBUG, { "skipSessionsCount $skipCount" })
            log(LogLevel.DEBUG, { "sessionNumberAfterLastShown $sessionNumberAfterLastShown" })
            if (sessionNumberAfterLastShown < skipCount) return

            // Must be default dialer and not already enabled
            log(LogLevel.DEBUG, { "context.isDefaultDialer ${context.isDefaultDialer}" })
            // These checks come before the counter updates below, so a skipped session leaves
            // timesRequested and the session counter unchanged.
            if (!context.isDefaultDialer || hasFullScreenPermission(context)) return

            // Reset the session counter
            sessionNumberAfterLastShown = 0
            // Count this request
            timesRequested++

            showPromptDialog(
                context,
                LayoutInflater.from(context).inflate(R.layout.dialog_with_image, null)
            )
        }
    }

    /**
     * maybeShowPrompt always passes an inflated view, so the plain-message branch runs only when a
     * caller passes null.
     */
    private fun showPromptDialog(context: Context, customView: View?,) {
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.full_screen_dialog_title)
            .apply {
                if (customView != null) setView(customView) else setMessage(R.string.full_screen_dialog_description)
            }
            .setPositiveButton(R.string.dialog_option_allow) { di, _ ->
                onAllowClicked(context, di)
            }
            .setNegativeButton(R.string.dialog_option_later) { di, _ ->
                onLaterClicked(context, di)
            }
            .setOnCancelListener { logCancel(it) }
            .show()

        // The counters are already updated at this point. The first prompt reports session_count 0
        // (take(1) sums to 0, plus a reset counter of 0); the second reports 0+3+0=3.
        analytics.track(
            EventToProvider.full_screen_alert_dialog_shown,
            mapOf(
                "default_dialer_enabled" to context.isDefaultDialer,
                "session_count" to sessionCount
            )
        )
    }

    /**
     * Polling runs in GlobalScope, so it is tied to no screen lifecycle. It ends only on a grant
     * or after the 60s timeout.
     */
    private fun onAllowClicked(context: Context, di: DialogInterface) {
        tryLaunchSettings(
            context = context,
            onError = { t -> logError(t) },
            onLaunched = null,
            scope = GlobalScope,
            fromSettings = null
        )
        di.dismiss()
        analytics.track(
            EventToProvider.full_screen_alert_allow_clicked,
            mapOf(
                "default_dialer_enabled" to context.isDefaultDialer,
                "session_count" to sessionCount
            )
        )
    }

    /**
     * Only dismisses and tracks the choice. maybeShowPrompt has already advanced the schedule, so
     * the next prompt waits for the next skip count.
     */
    private fun onLaterClicked(context: Context, di: DialogInterface) {
        di.dismiss()
        analytics.track(
            EventToProvider.full_screen_alert_later_clicked,
            mapOf(
                "default_dialer_enabled" to context.isDefaultDialer,
                "session_count" to sessionCount
            )
        )
    }

    // endregion

    // region Suspending prompt flow

    /**
     * One-call method: asks, launches settings if allowed, and resumes when user returns to app.
     */
    suspend fun runPromptFlow(lifecycleOwner: LifecycleOwner) {
        // The owner must be a Fragment or a Context. A Fragment must be attached, or
        // requireContext throws. This flow neither reads nor updates the skip-schedule counters.
        val lifecycle = lifecycleOwner.lifecycle
        val ctx = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.requireContext()
            is Context -> lifecycleOwner
            else -> throw IllegalArgumentException("LifecycleOwner must be a Context or a Fragment")
        }

        // Below API 34, no grant is needed, so the flow ends without showing anything.
        if (!isApi34OrHigher()) {
            log(LogLevel.DEBUG, { "onTimeout (api < 34 path)" })
            return
        }
        if (hasFullScreenPermission(ctx)) return

        when (awaitPromptChoice(ctx)) {
            PermissionChoice.Allow -> {
                analytics.track(
                    EventToProvider.full_screen_alert_allow_clicked,
                    mapOf(
                        "default_dialer_enabled" to ctx.isDefaultDialer,
                        "session_count" to sessionCount
                    )
                )
                // A scope owned by this call, used only for polling. The finally block cancels it,
                // so polling stops once the user returns or this coroutine is cancelled.
                val fsiScope = CoroutineScope(Dispatchers.Main.immediate)
                val launchOutcome = launchAndAwait(context = ctx, scope = fsiScope)
                when (launchOutcome) {
                    LaunchOutcome.LaunchedOutcome -> {
                        // Wait for return to app (ON_START), then stop polling; polling also stops
                        // when this coroutine is cancelled while waiting.
                        try {
                            // Returns on the next ON_START after the observer is registered, or on
                            // ON_DESTROY.
                            waitForResume(lifecycle)
                        } finally {
                            fsiScope.cancel()
                        }
                    }
                    LaunchOutcome.ErrorOutcome -> {
                        log(LogLevel.DEBUG, { "on launch Error" })
                        return
                    }
                }
            }
            PermissionChoice.Later ->  {
                analytics.track(
                    EventToProvider.full_screen_alert_later_clicked,
                    mapOf(
                        "default_dialer_enabled" to ctx.isDefaultDialer,
                        "session_count" to sessionCount
                    )
                )
            }
            PermissionChoice.Canceled -> log(LogLevel.DEBUG, { "onCancel" })
        }
    }

    /**
     * Suspends until a choice is made: Allow, Later, or Canceled for a back press or outside
     * touch. Dismissing after a button click does not fire the cancel listener, so only one result
     * is ever delivered.
     */
    private suspend fun awaitPromptChoice(context: Context): PermissionChoice =
        suspendCancellableCoroutine { cont ->
            val dialog = MaterialAlertDialogBuilder(context)
                .setTitle(R.string.full_screen_dialog_title)
                .setView(LayoutInflater.from(context).inflate(R.layout.dialog_with_image, null))
                .setPositiveButton(R.string.dialog_option_allow, AllowClickListener(cont))
                .setNegativeButton(R.string.dialog_option_later, LaterClickListener(cont))
                .setOnCancelListener(CancelClickListener(cont))
                .show()

            // If the awaiting coroutine is cancelled, the dialog is removed instead of being left
            // on screen.
            cont.invokeOnCancellation { dialog.dismiss() }

            analytics.track(
                EventToProvider.full_screen_alert_dialog_shown,
                mapOf(
                    "default_dialer_enabled" to context.isDefaultDialer,
                    "session_count" to sessionCount
                )
            )
        }

    private suspend fun waitForResume(lifecycle: Lifecycle) = suspendCancellableCoroutine<Unit> { cont ->
        // Set only after addObserver, so the initial ON_START replay is ignored
        val started = Ref.BooleanRef()
        // Because addObserver replays events up to the current state synchronously, an owner
        // already started sends ON_START while started is still false, and that replay is ignored.
        val observer = ResumeOnStateObserver(started, lifecycle, cont)
        lifecycle.addObserver(observer)
        started.element = true
        // Keeps a cancelled wait from leaving the observer attached to the lifecycle.
        cont.invokeOnCancellation { lifecycle.removeObserver(observer) }
    }

    // endregion

    // region Helpers
    fun openPermissionSettings(context: Context): Boolean {
        // Builds an ordered list of candidate settings screens, most specific first and the
        // generic app-details screen last. It starts the first one that resolves and returns true
        // right after that start.
        val pkg = context.getPackageName()
        val uid = context.getApplicationInfo().uid
        val pm = context.getPackageManager()

        val intents = mutableListOf<Intent>()

        // A) Full-screen intents (API 34+). Note: Android uses ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The same action is tried twice: first with the package as an extra, then as a
            // package: data Uri.
            intents.add(
                Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT")
                    .putExtra("android.provider.extra.APP_PACKAGE", pkg)
                    .withNewTaskFlag()
            )
            intents.add(
                Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT")
                    .setData(Uri.fromParts("package", pkg, null)).withNewTaskFlag()
            )
        }

        // B) App notification settings
        intents.add(
            Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", pkg)
                .putExtra("app_package", pkg)
                .putExtra("app_uid", uid).withNewTaskFlag()
        )

        // C) MIUI/Xiaomi
        // Permissions editor
        intents.add(
            Intent("miui.intent.action.APP_PERM_EDITOR")
                .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                .putExtra("extra_pkgname", pkg)
                .withNewTaskFlag()
        )
        // Same editor action with a second activity class name, tried if the first one doesn't
        // resolve.
        intents.add(
            Intent("miui.intent.action.APP_PERM_EDITOR")
                .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                .putExtra("extra_pkgname", pkg)
                .withNewTaskFlag()
        )
        // Security center main screen
        intents.add(
            Intent()
                .setClassName("com.miui.securitycenter", "com.miui.securitycenter.MainActivity")
                .withNewTaskFlag()
        )

        // D) Classic system app details (last resort)
        intents.add(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData("package:$pkg".toUri()).withNewTaskFlag()
        )

        // Try each; return as soon as one resolves
        for (i in intents) {
            // Any Throwable from resolving or starting one candidate is logged, and the loop moves
            // on to the next candidate.
            try {
                log(LogLevel.DEBUG, { "attempt $i " })
                if (i.canResolve(pm)) {
                    context.startActivity(i)
                    return true
                }
            } catch (t: Throwable) {
                // The log text is the same whichever candidate failed. The Throwable carries the
                // detail.
                logThrowable(LogLevel.DEBUG, { "ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT " }, t)
                // keep trying
            }
        }
        // Reached only when no candidate resolved or every start threw. tryLaunchSettings then
        // shows a toast and reports onError.
        return false
    }

    /**
     * Removes itself before resuming, so it fires at most once. ON_DESTROY also resumes the
     * continuation, so the waiting caller is not left suspended after the owner is gone.
     */
    private class ResumeOnStateObserver(
        private val started: Ref.BooleanRef,
        private val lifecycle: Lifecycle,
        private val cont: CancellableContinuation<Unit>
    ) : LifecycleEventObserver {
        override fun onStateChanged(
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            log(LogLevel.DEBUG, { "onStateChanged $event, currentState=${source.lifecycle.currentState}" })
            if (event == Lifecycle.Event.ON_START && started.element) {
                lifecycle.removeObserver(this)
                if (cont.isActive) cont.resume(Unit)
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                lifecycle.removeObserver(this)
                if (cont.isActive) cont.resume(Unit)
            }
        }
    }

    /**
     * Resumes first and then dismisses. The isActive check skips the resume when the wait was
     * already cancelled.
     */
    private class AllowClickListener(
        private val cont: CancellableContinuation<PermissionChoice>
    ) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, w: Int) {
            if (cont.isActive) cont.resume(PermissionChoice.Allow)
            di.dismiss()
        }
    }

    /**
     * Mirrors AllowClickListener but delivers Later.
     */
    private class LaterClickListener(
        private val cont: CancellableContinuation<PermissionChoice>
    ) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, w: Int) {
            if (cont.isActive) cont.resume(PermissionChoice.Later)
            di.dismiss()
        }
    }

    private class CancelClickListener(
        private val cont: CancellableContinuation<PermissionChoice>
    ) : DialogInterface.OnCancelListener {
        /**
         * Fired by a back press or outside touch, not by button clicks, which only dismiss.
         */
        override fun onCancel(di: DialogInterface?) {
            if (cont.isActive) cont.resume(PermissionChoice.Canceled)
        }
    }
    // endregion

    // region Constants & small helpers

    companion object {
        /**
         * Entry i is how many sessions must pass before prompt number i+1. The list size of 4 caps
         * maybeShowPrompt at 4 prompts.
         */
        private val SKIP_SESSION_COUNTS = listOf(0, 3, 5, 10)

        private fun logCancel(di: DialogInterface) = log(LogLevel.DEBUG, { "onCancel" })
        private fun logError(t: Throwable?) = log(LogLevel.DEBUG, { "onError" })
        private fun logLaunch() = log(LogLevel.DEBUG, { "Launched" })
        private inline fun Intent.withNewTaskFlag(): Intent = addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        /**
         * True when some activity matches the intent. A non-null result is the only check made
         * before startActivity.
         */
        private inline fun Intent.canResolve(pm: PackageManager): Boolean = resolveActivity(pm) != null
    }

    // endregion
}
