/*
 * Checks and requests Android runtime permissions, system roles, exact-alarm access and
 * notification-listener access, with process-wide caches of granted permissions, manifest-declared
 * permissions and a preferences file. Group checks and requests expand each PermissionGroup into
 * permission strings and pass them through isPermissionGranted, which looks at the granted cache
 * before asking the platform. Most checks filter by getRequestedPermissions, so a permission the
 * manifest doesn't declare is skipped rather than failing the check. requestPermissionsForResult
 * stores per-permission rationale history in the preferences to spot when the system will no
 * longer show the dialog. trackNotificationAccessChange compares the stored listener-access flag
 * with the live state and reports changes to analytics.
 */
package unnamed

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlarmManager
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.WorkerThread
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import java.util.EnumSet
import java.util.concurrent.ConcurrentSkipListSet

@SuppressLint("UseRequireInsteadOfGet")
object PermissionManager {
    private const val PERMISSIONS_PREFERENCE_NAME = "com_dormezo_syncmecore_permissions"
    /**
     * Holds permissions already seen as granted. Entries are only ever added here, so a later
     * revocation within the same process is not seen by isPermissionGranted.
     */
    private val grantedPermissionCache = ConcurrentSkipListSet<String>()

    /**
     * Set once by getPermissionPreferences under a lock. Volatile so the unlocked fast-path read
     * sees the fully assigned instance.
     */
    @Volatile
    private var preferences: SharedPreferences? = null
    /**
     * Manifest permission set, filled on the first getRequestedPermissions call and reused for
     * every later call whatever context is passed.
     */
    private var cachedRequestedPermissions: Set<String>? = null

    /**
     * Outcomes of requestPermissionsForResult. The two REQUESTED values both mean a system request
     * was sent; they differ only in whether any permission had a pending rationale.
     */
    enum class PermissionRequestResult {
        REQUESTED_OR_SHOULD_BE_REQUESTED_WITH_RATIONALE,
        REQUESTED_OR_SHOULD_BE_REQUESTED,
        ALREADY_GRANTED,
        /**
         * Returned when a permission already denied after a rationale no longer shows a rationale,
         * and no request is sent.
         */
        REACHED_MAX_REQUESTS_COUNT
    }

    fun isRoleAvailable(context: Context, roleType: RoleType): Boolean {
        // From Android Q, RoleManager answers for every role type. Below Q only the two
        // dialer-related roles are checked through DialerRoleHelper, and any other role reports
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.getSystemService(context.applicationContext, RoleManager::class.java)!!
                .isRoleAvailable(roleType.roleName)
        }
        return when (roleType) {
            RoleType.ROLE_CALL_SCREENING -> DialerRoleHelper.isCallScreeningRoleAvailable(context)
            RoleType.ROLE_DIALER -> DialerRoleHelper.isDialerRoleAvailable(context)
            else -> false
        }
    }

    /**
     * Before Android Q this always returns false, because roles cannot be held there through this
     * path.
     */
    fun isRoleHeld(context: Context, roleType: RoleType): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.getSystemService(context.applicationContext, RoleManager::class.java)!!
                    .isRoleHeld(roleType.roleName)
            ) {
                return true
            }
        }
        return false
    }

    fun isCallScreeningRoleGranted(context: Context): Boolean {
        val roleType = RoleType.ROLE_CALL_SCREENING
        // A device without the call-screening role counts as granted, so callers don't block on a
        // role the user can never get.
        return if (!isRoleAvailable(context, roleType)) true else isRoleHeld(context, roleType)
    }

    fun createRoleRequestIntent(context: Context, roleType: RoleType): Intent? {
        var intent: Intent? = null
        // Helper-built intents for the two dialer roles take priority. Other roles, or a null from
        // the helper, fall through to RoleManager.
        when (roleType) {
            RoleType.ROLE_CALL_SCREENING -> intent = DialerRoleHelper.createCallScreeningIntent(context)
            RoleType.ROLE_DIALER -> intent = DialerRoleHelper.createDialerIntent(context)
            else -> {}
        }
        if (intent != null) {
            return intent
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return ContextCompat.getSystemService(context.applicationContext, RoleManager::class.java)!!
                    .createRequestRoleIntent(roleType.roleName)
            }
            return null
        } catch (ignored: Throwable) {
            return null
        }
    }

    fun canScheduleExactAlarms(context: Context): Boolean {
        // Exact-alarm permission exists only from Android S, so earlier versions always report
        // true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        return ContextCompat.getSystemService(context.applicationContext, AlarmManager::class.java)!!
            .canScheduleExactAlarms()
    }

    fun isNotificationAccessGranted(context: Context): Boolean {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)
    }

    @TargetApi(22)
    fun createNotificationAccessSettingsIntent(
        context: Context,
        notificationAccessServiceClassName: String
    ): Intent {
        val packageName = context.packageName
        // On Android R and later, the per-listener detail screen is used, but only when some
        // activity resolves it; otherwise the general listener settings screen below is the
        // fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val componentFlat = ComponentName(packageName, notificationAccessServiceClassName).flattenToString()
            val intent = Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS")
                .putExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME", componentFlat)
            if (intent.resolveActivity(context.packageManager) != null) {
                return intent
            }
        }
        val fallbackIntent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
        // The component is passed as the package name, a slash, then the class name as given. It
        // is set both as a direct extra and inside a bundle so the settings screen can highlight
        // the entry.
        val fragmentArgument = "$packageName/$notificationAccessServiceClassName"
        fallbackIntent.putExtra(":settings:fragment_args_key", fragmentArgument)
        val settingsBundle = Bundle()
        settingsBundle.putString(":settings:fragment_args_key", fragmentArgument)
        fallbackIntent.putExtra(":settings:show_fragment_args", settingsBundle)
        return fallbackIntent
    }

    fun isPermissionGranted(context: Context, permission: String): Boolean {
        // A cache hit skips the platform check. Only positive results are cached, so a denied
        // permission is checked again on every call.
        if (grantedPermissionCache.contains(permission)) {
            return true
        }
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            grantedPermissionCache.add(permission)
            return true
        }
        return false
    }

    @SuppressLint("WrongConstant")
    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        // Checks only manifest-declared permissions, so an undeclared permission never makes this
        // false.
        return checkPermissions(context, true, *permissions)
    }

    @SuppressLint("WrongConstant")
    fun checkPermissions(context: Context, checkOnlyDeclaredPermissions: Boolean, vararg permissions: String): Boolean {
        // In declared-only mode a permission missing from the manifest is skipped, not treated as
        // denied. With no permissions passed, the result is true in both modes.
        if (checkOnlyDeclaredPermissions) {
            val requestedPermissions = getRequestedPermissions(context)
            for (permission in permissions) {
                if (requestedPermissions.contains(permission)) {
                    if (!isPermissionGranted(context, permission)) {
                        return false
                    }
                }
            }
        } else {
            for (permission in permissions) {
                if (!isPermissionGranted(context, permission)) {
                    return false
                }
            }
        }
        return true
    }

    fun hasPermissionGroup(context: Context, permissionsGroups: PermissionGroup): Boolean {
        return checkPermissionGroups(context, true, EnumSet.of(permissionsGroups))
    }

    fun hasPermissionGroups(context: Context, permissionsGroups: Collection<PermissionGroup>?): Boolean {
        return checkPermissionGroups(context, true, permissionsGroups)
    }

    fun checkPermissionGroups(
        context: Context,
        checkOnlyDeclaredPermissions: Boolean,
        permissionsGroups: Collection<PermissionGroup>?
    ): Boolean {
        // A null or empty collection is treated as fully granted.
        if (permissionsGroups == null || permissionsGroups.isEmpty()) {
            return true
        }
        if (checkOnlyDeclaredPermissions) {
            // Only the first declared permission of each group is checked
            val requestedPermissions = getRequestedPermissions(context)
            // A group whose permissions are all undeclared or null never reaches the return-false
            // path, so it counts as granted in this mode.
            for (group in permissionsGroups) {
                var groupGranted = false
                for (permission in group.getPermissions()) {
                    if (permission != null && requestedPermissions.contains(permission)) {
                        groupGranted = isPermissionGranted(context, permission)
                        if (!groupGranted) {
                            return false
                        }
                        if (groupGranted) {
                            break
                        }
                    }
                }
            }
        } else {
            // A group counts as granted when any of its permissions is granted
            for (group in permissionsGroups) {
                // In this mode a group with an empty permission list stays false and fails the
                // whole check.
                var groupGranted = false
                for (permission in group.getPermissions()) {
                    groupGranted = permission != null && isPermissionGranted(context, permission)
                    if (groupGranted) {
                        break
                    }
                }
                if (!groupGranted) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * For each group that already has a granted declared permission, requests its
     * remaining declared permissions that are not granted yet.
     */
    fun requestMissingPermissionsOfGrantedGroups(
        activity: Activity,
        permissionsGroups: Collection<PermissionGroup>?,
        permissionRequestCode: Int
    ) {
        if (permissionsGroups == null || permissionsGroups.isEmpty()) {
            return
        }
        val requestedPermissions = getRequestedPermissions(activity)
        // Example: a group of declared A, B and C with only A granted produces one request for B
        // and C. A group with none granted is skipped, and each qualifying group gets its own
        // request under the same request code.
        for (group in permissionsGroups) {
            val groupPermissions = group.getPermissions()
            if (groupPermissions.isEmpty()) {
                continue
            }
            val missingPermissions = HashSet<String>(groupPermissions.size)
            var anyGranted = false
            for (permission in groupPermissions) {
                if (permission != null && requestedPermissions.contains(permission)) {
                    if (!isPermissionGranted(activity, permission)) {
                        missingPermissions.add(permission)
                    } else {
                        anyGranted = true
                    }
                }
            }
            if (anyGranted && missingPermissions.isNotEmpty()) {
                activity.requestPermissions(missingPermissions.toTypedArray(), permissionRequestCode)
            }
        }
    }

    @SuppressLint("WrongConstant")
    fun requestPermissionGroups(
        activity: Activity?,
        fragment: Fragment?,
        requestCode: Int,
        permissionsGroups: Collection<PermissionGroup>?
    ): PermissionRequestResult {
        // A null collection returns ALREADY_GRANTED at once. An empty one reaches the same result
        // through the empty-vararg check in requestPermissionsForResult.
        if (permissionsGroups == null) {
            return PermissionRequestResult.ALREADY_GRANTED
        }
        val permissions = ArrayList<String>()
        // Permissions from all groups are flattened in order, and duplicates shared between groups
        // are kept.
        for (group in permissionsGroups) {
            for (permission in group.getPermissions()) {
                if (permission != null) {
                    permissions.add(permission)
                }
            }
        }
        return requestPermissionsForResult(activity, fragment, requestCode, *permissions.toTypedArray())
    }

    @SuppressLint("WrongConstant")
    fun requestPermissionsForResult(
        activity: Activity?,
        fragment: Fragment?,
        requestCode: Int,
        vararg permissions: String
    ): PermissionRequestResult {
        if (permissions.isEmpty()) {
            return PermissionRequestResult.ALREADY_GRANTED
        }
        // Uses the activity if given, otherwise the fragment's host activity. Throws if both are
        // null or the fragment is not attached.
        val caller: Activity = activity ?: fragment!!.activity!!
        val preferences = getPermissionPreferences(caller)
        val permissionsToRequest = ArrayList<String>(permissions.size)
        val requestedPermissions = getRequestedPermissions(caller)
        for (permission in permissions) {
            // Undeclared and already granted permissions are dropped, so only permissions the
            // system could still grant are requested.
            if (requestedPermissions.contains(permission) && !isPermissionGranted(caller, permission)) {
                permissionsToRequest.add(permission)
            }
        }
        if (permissionsToRequest.isEmpty()) {
            return PermissionRequestResult.ALREADY_GRANTED
        }
        val editor = preferences.edit()
        var shouldRequestWithRationale = false
        // Example: on the first ask there is no rationale and the count is 0, so nothing is
        // stored. After a denial the rationale is true and the count is 0, so 1 is stored. Later
        // the rationale is false and the count is 1, so the method returns
        // REACHED_MAX_REQUESTS_COUNT.
        for (permission in permissionsToRequest) {
            val requestCount = preferences.getInt("prem_request_count__$permission", 0)
            val rationale = ActivityCompat.shouldShowRequestPermissionRationale(caller, permission)
            shouldRequestWithRationale = shouldRequestWithRationale or rationale
            if (rationale && requestCount == 0) {
                editor.putInt("prem_request_count__$permission", 1)
            } else if (!rationale && requestCount == 1) {
                // Returning here skips editor.apply, so counts queued earlier in this loop are not
                // saved, and no permission is requested.
                return PermissionRequestResult.REACHED_MAX_REQUESTS_COUNT
            }
        }
        editor.apply()
        val requestPermissionsArray = permissionsToRequest.toTypedArray()
        // A fragment request sends the result to that fragment's callback; otherwise the activity
        // receives it.
        if (fragment != null) {
            fragment.requestPermissions(requestPermissionsArray, requestCode)
        } else {
            ActivityCompat.requestPermissions(caller, requestPermissionsArray, requestCode)
        }
        return if (shouldRequestWithRationale) PermissionRequestResult.REQUESTED_OR_SHOULD_BE_REQUESTED_WITH_RATIONALE else PermissionRequestResult.REQUESTED_OR_SHOULD_BE_REQUESTED
    }

    fun getRequestedPermissions(context: Context): Set<String> {
        val cached = cachedRequestedPermissions
        if (cached != null) {
            return cached
        }
        // Reads the permissions declared in the app's manifest. A package without any yields an
        // empty set, which is cached like any other result.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        val requestedPermissions = packageInfo.requestedPermissions
        val permissionList = requestedPermissions?.toHashSet() ?: HashSet(0)
        cachedRequestedPermissions = permissionList
        return permissionList
    }

    @WorkerThread
    fun getPermissionPreferences(context: Context): SharedPreferences {
        val localPreferences = preferences
        if (localPreferences != null) {
            return localPreferences
        }
        // Double-checked locking: the second read under the lock keeps two threads from both
        // creating the instance.
        synchronized(this) {
            var localPreferencesSync = preferences
            if (localPreferencesSync != null) {
                return localPreferencesSync
            }
            // Mode 0 is Context.MODE_PRIVATE.
            preferences = context.getSharedPreferences(PERMISSIONS_PREFERENCE_NAME, 0)
            localPreferencesSync = preferences
            return localPreferencesSync!!
        }
    }

    fun trackNotificationAccessChange(context: Context, analytics: Analytics) {
        val notificationAccessGrantedActual = isNotificationAccessGranted(context)
        // Stored flag from the previous call, compared with the live state to find transitions.
        val notificationAccessGrantedPrefs: Boolean = PrefsStore.notificationAccessGranted

        // Detect revocation
        if (notificationAccessGrantedPrefs && !notificationAccessGrantedActual) {
            analytics.track(EventToProvider.notification_access_permission_revoked)
        }

        // Detect new grant
        if (!notificationAccessGrantedPrefs && notificationAccessGrantedActual) {
            analytics.track(EventToProvider.notification_access_permission_granted)
            // A previous click on the call-history banner gets conversion credit for this grant.
            if (PrefsStore.callHistoryVoipBannerClicked) {
                analytics.track(
                    EventToProvider.call_history_banner_converted, mapOf(
                        "banner_type" to "voip_calls",
                        "conversion_type" to "notification_access_granted",
                        "sub_screen_name" to "call_history"
                    )
                )
            }
            val pendingType = PrefsStore.contextNotificationVoipPendingType
            if (pendingType != null) {
                analytics.track(
                    EventToProvider.context_notification_conversion, mapOf(
                        "notification_type" to pendingType,
                        "conversion_type" to "notification_access_granted"
                    )
                )
                // Clearing the pending type makes each context-notification conversion count at
                // most once.
                PrefsStore.contextNotificationVoipPendingType = null
            }
            // Cleared only on a new grant, so a banner click stays pending across calls until
            // access is granted.
            PrefsStore.callHistoryVoipBannerClicked = false
        }

        // Sync the user property and the stored state with the actual access
        if (notificationAccessGrantedPrefs != notificationAccessGrantedActual) {
            analytics.userProperty(
                mapOf(
                    "notification_access_granted" to notificationAccessGrantedActual
                )
            )
            PrefsStore.notificationAccessGranted = notificationAccessGrantedActual
        }
    }
}
