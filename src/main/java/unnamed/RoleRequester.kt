/*
 * Guides the user through making the app hold a given role and records the outcome in analytics.
 * ensureDefaultAppPermissions logs a view event, then suspends in requestCallerIdPermission until
 * the system role request returns. When the role is held and the lock-screen handler still needs
 * setup, it suspends again in requestDefaultRole while a permissions activity runs, and finally
 * logs the response. Each suspending step keeps its CancellableContinuation in a field, which the
 * matching activity-result callback resumes and clears.
 */
package unnamed

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.dormezo.activities.non_official_permissions_activity.NonOfficialPermissionsActivity
import com.dormezo.syncmeapp.App
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.onboardingModeVariant
import com.dormezo.utils.analytics.toDefaultDialerStatus
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.isDefaultDialer
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class RoleRequester @Inject constructor(
    private val fullscreenPermissionHandler: FullScreenIntentPrompt,
    private val lockScreenPermissionHandler: LockScreenPermissionHandler,
    private val analytics: Analytics,
    val activity: FragmentActivity,
    val roleType: RoleType,
    private val host: ActivityResultHost
) {
    enum class EntryPoint(val stringAnalytics: String) {
        Registration("onboarding"),
        Banner("call_history_banner"),
        PromoDialog("call_history_dialog"),
        Settings("settings"),
        Themes("call_themes"),
        AfterCall("after_call"),
        AfterSms("after_sms")
    }

    /**
     * The key includes hashCode so that two instances in one registry get separate callbacks; a
     * result from this launcher resumes callerIdContinuation.
     */
    private val roleLauncher =
        host.registry.register(
            "role_request_${this.hashCode()}",
            host.owner,
            ActivityResultContracts.StartActivityForResult()
        ) { onRoleRequestResult(it) }
    /**
     * A result from this launcher resumes roleContinuation, the wait in requestDefaultRole.
     */
    private val callerIdLauncher =
        host.registry.register(
            "caller_id_perm_request_${this.hashCode()}",
            host.owner,
            ActivityResultContracts.StartActivityForResult()
        ) { onCallerIdPermissionResult(it) }

    private var callerIdContinuation: CancellableContinuation<Boolean>? = null
    private var roleContinuation: CancellableContinuation<Unit>? = null

    private fun onCallerIdPermissionResult(result: ActivityResult) {
        completeRoleCheck()
    }

    private fun onRoleRequestResult(result: ActivityResult) {
        completeCallerIdCheck()
    }

    /**
     * The field is cleared before resuming, so the same continuation is never resumed twice; a
     * cancelled or already cleared wait is skipped. Otherwise the caller gets whether the role is
     * held now, asked of the system rather than read from the activity result.
     */
    private fun completeCallerIdCheck() {
        val cont = callerIdContinuation
        callerIdContinuation = null
        if (cont?.isActive != true) return

        val isHolding: Boolean = PermissionManager.isRoleHeld(App.appContext, roleType)
        cont.resume(isHolding)
    }

    private fun completeRoleCheck() {
        // Only an active wait is resumed, so a result that arrives after cancellation is dropped.
        roleContinuation?.takeIf { it.isActive }?.resume(Unit)
        roleContinuation = null
    }

    /**
     * Requests the role given by [roleType].
     *
     * @return `true` if the app holds the role afterwards, and `false` otherwise.
     */
    private suspend fun requestCallerIdPermission(): Boolean {
        // An unfinished earlier request is cancelled before this one takes the field, so only the
        // latest caller is resumed; cancellation clears the field.
        return suspendCancellableCoroutine<Boolean> { cont ->
            callerIdContinuation?.cancel()
            callerIdContinuation = cont
            cont.invokeOnCancellation { callerIdContinuation = null }

            val intent = PermissionManager.createRoleRequestIntent(App.appContext, roleType)
            // With no request intent, the wait ends at once with the current role status and
            // nothing is launched.
            if (intent == null) {
                completeCallerIdCheck()
                return@suspendCancellableCoroutine
            }
            // If launching throws, the wait also ends at once with the current status, so the
            // caller does not hang.
            try {
                roleLauncher.launch(intent)
            } catch (e: Exception) {
                completeCallerIdCheck()
                return@suspendCancellableCoroutine
            }
        }
    }

    /**
     * Prompts the user to grant permissions required by the app. Will request the role,
     * Lock Screen, and fullscreen notification if required.
     */
    suspend fun ensureDefaultAppPermissions(launchedFrom: EntryPoint): Boolean {
        if (roleType != RoleType.ROLE_DIALER) {
            analytics.track(
                EventToProvider.default_caller_id_view,
                mapOf(
                    "sub_screen_name" to launchedFrom.stringAnalytics,
                    "view" to launchedFrom.stringAnalytics,
                    "variant" to onboardingModeVariant
                )
            )
        } else {
            fullscreenPermissionHandler.runPromptFlow(host.owner)
            analytics.track(
                EventToProvider.default_dialer_permission_view,
                mapOf(
                    "sub_screen_name" to launchedFrom.stringAnalytics,
                    "view" to launchedFrom.stringAnalytics,
                    "variant" to onboardingModeVariant
                )
            )
        }

        // Always request the role.
        val callerIdGranted = requestCallerIdPermission()

        // Request the lock screen permission if it still needs setup
        if (callerIdGranted && lockScreenPermissionHandler.needsPermissionSetup(activity)) {
            // Runs only when the role was granted; the request counter is raised after the
            // permissions activity returns, whatever its result.
            requestDefaultRole()
            lockScreenPermissionHandler.setTimesRequested(lockScreenPermissionHandler.getTimesRequested() + 1)
        }
        if (roleType == RoleType.ROLE_DIALER) {
            val isDef = activity.isDefaultDialer
            // Only a granted state is written to PrefsStore; false leaves the stored flag as it
            // was.
            if (isDef) {
                PrefsStore.lastDefaultDialerRoleGranted = true
            }
            analytics.identify(
                mapOf(
                    "default_dialer_status" to isDef.toDefaultDialerStatus()
                )
            )
            analytics.track(
                EventToProvider.default_dialer_permission_response,
                mapOf(
                    "sub_screen_name" to launchedFrom.stringAnalytics,
                    "view" to launchedFrom.stringAnalytics,
                    "response" to if (isDef) "allow" else "deny",
                    "variant" to onboardingModeVariant
                )
            )
        } else {
            // This response always checks the call-screening role, whatever roleType is, and its
            // sub screen name is fixed.
            val isHeld = PermissionManager.isRoleHeld(activity, RoleType.ROLE_CALL_SCREENING)
            analytics.track(
                EventToProvider.default_caller_id_view_response,
                mapOf(
                    "sub_screen_name" to "slider_screen",
                    "response" to if (isHeld) "allowed" else "denied",
                )
            )
        }

        // The result reflects only the role request, not the later permissions step.
        return callerIdGranted
    }

    private suspend fun requestDefaultRole() = suspendCancellableCoroutine<Unit> { cont ->
        roleContinuation?.cancel()
        roleContinuation = cont
        cont.invokeOnCancellation { roleContinuation = null }

        try {
            // Only the call-screening and dialer roles map to an origin; any other role throws
            // inside the try, so the catch ends the wait at once without launching anything.
            callerIdLauncher.launch(
                NonOfficialPermissionsActivity.createIntent(
                    activity,
                    when (roleType) {
                        RoleType.ROLE_CALL_SCREENING -> CallOrigin.CALLER_ID
                        RoleType.ROLE_DIALER -> CallOrigin.DIALER
                        else -> throw Exception("role type is not suported")
                    }
                )
            )
        } catch (e: Exception) {
            completeRoleCheck()
        }
    }
}
