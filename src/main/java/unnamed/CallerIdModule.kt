/*
 * Decides which permission groups the caller-ID feature needs, and whether its call-screening,
 * call and SMS services may run. The required set is chosen once from the remote flag read by
 * isLimited and kept in a lazy, so requiredPermissions keeps that first answer for the life of the
 * process. Each should* method builds its own PermissionState and combines its checks with stored
 * preferences and settings. It then logs its inputs through the matching log* method and returns
 * the result. In limited mode, the permission test uses draw-on-top plus call-screening
 * permissions instead of isSatisfied.
 */
package unnamed

import android.content.Context
import android.os.Build
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.Debug
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import java.util.EnumSet

object CallerIdModule : PermissionRequirement() {
    /**
     * Evaluated on the first read of requiredPermissions or getCachedPermissions. Kotlin's default
     * lazy mode synchronizes that first computation, and later changes to the remote flag are not
     * picked up.
     */
    private val permissionsLazy: Lazy<EnumSet<PermissionGroup>> = lazy {
        computePermissions()
    }

    private fun computePermissions(): EnumSet<PermissionGroup> {
        val isLimited = isLimited()
        Debug.Log.v("CallerId","CallerIdFeatureModule: isLimited = $isLimited")
        
        return if (isLimited) {
            EnumSet.of(
                PermissionGroup.PHONE
                )
        } else {
            EnumSet.of(
                PermissionGroup.CONTACTS,
                PermissionGroup.PHONE,
                PermissionGroup.CALL_LOG
                )
        }
    }

    /**
     * Requires all four checks, including overlay, whether or not the module is limited. In
     * limited mode it can therefore return false even when the cached requiredPermissions set
     * (PHONE only) is fully granted.
     */
    override fun isSatisfied(context: Context): Boolean {
        return hasContactsPermission(context) &&
                hasPhonePermission(context) &&
                hasCallLogPermission(context) &&
                hasOverlayPermission(context)
    }

    override val requiredPermissions: EnumSet<PermissionGroup>?
        get() = getCachedPermissions()

    /**
     * Fixed full set returned by getPermissions; unlike requiredPermissions, it does not depend on
     * isLimited.
     */
    private val defaultPermissions = EnumSet.of(
        PermissionGroup.CONTACTS,
        PermissionGroup.PHONE,
        PermissionGroup.CALL_LOG
    )
    override val isOverlayRequired: Boolean
        get() = true

    /**
     * True only when every check in isSatisfied passes and the upload preference, the remote
     * call-reject switch and the during-call setting are all on. It does not look at the
     * call-screening role or the SDK level.
     */
    fun isCallScreeningReady(context: Context): Boolean {
        return isSatisfied(context) &&
                PrefsStore.isAllowedToUploadContacts &&
                RemoteConfigPrefs.isCallRejectEnabled() &&
                SettingsStore.isDuringCallExperienceEnabled()
    }

    fun getPermissions(): EnumSet<PermissionGroup> {
        return defaultPermissions
    }

    fun createState(context: Context): PermissionState {
        return PermissionState(context)
    }

    fun getCachedPermissions(): EnumSet<PermissionGroup> {
        return permissionsLazy.value
    }

    fun hasCallLogPermission(context: Context): Boolean {
        return PermissionManager.hasPermissionGroups(
            context,
            EnumSet.of(PermissionGroup.CALL_LOG)
        )
    }

    fun hasCallScreeningRole(context: Context): Boolean {
        return PermissionManager.isRoleHeld(
            context,
            RoleType.ROLE_CALL_SCREENING
        )
    }

    fun hasContactsPermission(context: Context): Boolean {
        return PermissionManager.hasPermissionGroups(
            context,
            EnumSet.of(PermissionGroup.CONTACTS)
        )
    }

    fun hasOverlayPermission(context: Context): Boolean {
        return SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(context)
    }

    fun hasPhonePermission(context: Context): Boolean {
        return PermissionManager.hasPermissionGroups(
            context,
            EnumSet.of(PermissionGroup.PHONE)
        )
    }

    fun isFeatureFlagEnabled(): Boolean {
        return PrefsStore.isRegistered
    }

    fun hasSmsPermission(context: Context): Boolean {
        return PermissionManager.hasPermissionGroups(
            context,
            EnumSet.of(PermissionGroup.SMS)
        )
    }

    fun isLimited(): Boolean {
        return ConfigsRemoteFile.isAlwaysEnabled
    }

    fun logCallScreeningState(
        state: PermissionState,
        hasAllPermissions: Boolean,
        isDuringCallExperienceEnabled: Boolean
    ) {
        Debug.Log.v(
            "CallerId", "shouldHandleCallOnCallScreeningService: " +
                    "hasCallScreeningRole=${state.hasCallScreeningRole()}," +
                    " hasRegistered=${state.hasRegistered()}," +
                    " hasAllPermissions=$hasAllPermissions," +
                    " isDuringCallExperienceEnabled=$isDuringCallExperienceEnabled"
        )
    }

    fun logCallServiceState(
        state: PermissionState,
        should: Boolean,
        hasAllPermissions: Boolean,
        shouldStartByRole: Boolean
    )
    {
        Debug.Log.v(
            "CallerId", "shouldStartCallService:" +
                    " should=$should," +
                    " hasCallScreeningRole=${state.hasCallScreeningRole()}," +
                    " hasAllPermissions=$hasAllPermissions," +
                    " hasRegistered=${state.hasRegistered()}," +
                    " shouldStartByRole=$shouldStartByRole," +
                    " isLimited=${state.isLimited()}"
        )
    }

    fun logSmsServiceState(
        state: PermissionState,
        should: Boolean
    ) {
        Debug.Log.v(
            "CallerId", "shouldStartSmsService:" +
                    " should=$should," +
                    " hasRegistered=${state.hasRegistered()}," +
                    " hasSms=${state.hasSms()}," +
                    " hasDrawOnTop=${state.hasDrawOnTop()}," +
                    " isLimited=${state.isLimited()}"
        )
    }

    fun shouldRunCallScreeningService(context: Context): Boolean {
        val state = createState(context)

        // Limited mode swaps the full isSatisfied check for draw-on-top plus the call-screening
        // permissions, so contacts and call log are not needed there.
        val hasAllPermissions =
            if (state.isLimited()) {
                state.hasDrawOnTop() &&
                        state.hasCallScreeningPermissions()
            }
            else isSatisfied(context)

        val isDuringCallExperienceEnabled = SettingsStore.isDuringCallExperienceEnabled()

        logCallScreeningState(
            state,
            hasAllPermissions,
            isDuringCallExperienceEnabled
        )

        // Build.VERSION_CODES.R is API 30; on older devices the result is false regardless of
        // permissions, role or setting.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                hasAllPermissions &&
                state.hasCallScreeningRole() &&
                isDuringCallExperienceEnabled
    }

    fun isCallerIdEnabled(): Boolean {
        return isFeatureFlagEnabled()
    }

    fun shouldStartCallService(context: Context): Boolean {
        val state = createState(context)

        // False only when the call-screening role is held and screening is blocked, which keeps
        // this service from starting in that case; without the role it stays true.
        val shouldStartByRole = !(
                state.hasCallScreeningRole() &&
                state.isScreeningBlocked()
        )

        val hasAllPermissions = when (state.isLimited()) {
            true -> state.hasDrawOnTop() && state.hasCallScreeningPermissions()
            false -> isSatisfied(context)
        }

        // Example: limited, with draw-on-top and screening permissions granted, not registered and
        // no role, gives true && (false || true) && true = true. The same state outside limited
        // mode would also need isSatisfied and registration.
        val should = hasAllPermissions && (state.hasRegistered() || state.isLimited()) && shouldStartByRole

        logCallServiceState(state, should, hasAllPermissions, shouldStartByRole)

        return should
    }

    fun shouldStartSmsService(context: Context): Boolean {
        val state = createState(context)

        // Limited mode stands in for registration here, as in shouldStartCallService; SMS and
        // draw-on-top are required in both modes.
        val should = (
                state.hasRegistered() ||
                        state.isLimited()
                ) &&
                state.hasSms() &&
                state.hasDrawOnTop()

        logSmsServiceState(state, should)

        return should
    }
}
