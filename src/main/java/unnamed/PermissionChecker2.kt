/*
 * Answers the PermissionChecker queries for an injected Context from runtime permission grants,
 * notification enablement, overlay ability and the call-screening role. Each query reads current
 * system state when called and stores nothing. Permission lists come from PermissionChecker, and
 * the grant tests go through ContextCompat.checkSelfPermission.
 */
package unnamed

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.dormezo.utils.logError
import javax.inject.Inject

public class PermissionChecker2 @Inject constructor(public val context: Context) : PermissionChecker {
    public override fun isAllowed(): Boolean {
            // True only when every phone permission is granted; an empty list also yields true.
            if (PermissionChecker.PHONE_PERMISSIONS.all { checkPermission(it) })
                return true

            return false
        }

    public override fun isLimited(): Boolean {
            // From API 33 the notification permission list is checked; earlier versions report the
            // app-level notification switch instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val notificationPermissions = PermissionChecker.NOTIFICATION_PERMISSIONS
                if (notificationPermissions.all { checkPermission(it) })
                    return true

                return false
            } else {
                try {
                    return NotificationManagerCompat.from(context).areNotificationsEnabled()
                } catch (e: Exception) {
                    // If reading the switch fails, the error is logged and the result counts as
                    // enabled.
                    e.logError()
                    return true
                }
            }
        }

    public override fun isDenied(): Boolean = ScreenUtils.canDrawOverlays(context)

    public override fun isPermanentlyDenied(): Boolean {
            // RoleManager exists only from API 29, so older versions always report false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                return roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)

            return false
        }

    public override fun checkPermission(permission: String, fallbackIfLimited: Boolean): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    public override fun isGranted(): Boolean = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    public override fun shouldShowRationale(): Boolean = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED

    /**
     * The !! throws if the service is unavailable, and callers must be on API 29 or later.
     */
    @get:RequiresApi(29)
    public val roleManager: RoleManager
        get() = context.getSystemService(RoleManager::class.java)!!
}
