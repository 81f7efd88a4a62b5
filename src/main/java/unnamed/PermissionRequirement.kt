/*
 * Base for requirements that need a set of permission groups and, optionally, the overlay
 * permission. Subclasses declare what they need, and isSatisfied checks both. A successful
 * permission-group check is cached in a volatile flag, so later calls skip PermissionManager.
 */
package unnamed

import android.content.Context

import com.dormezo.utils.SystemAlertWindowPermissionUtil

import java.util.EnumSet

abstract class PermissionRequirement {
    @Volatile
    private var granted = false

    abstract val requiredPermissions: EnumSet<PermissionGroup>?

    open val isOverlayRequired: Boolean
        get() = false

    open fun isSatisfied(context: Context): Boolean {
        val overlayCheck = !isOverlayRequired || 
                SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(context)
        // Evaluated regardless of the overlay check, so the granted flag is still updated.
        val permissionsGranted = arePermissionsGranted(context)
        return overlayCheck && permissionsGranted
    }

    fun arePermissionsGranted(context: Context): Boolean {
        // The flag is only ever set to true, so after one success this returns true without
        // rechecking.
        if (granted) return true
        
        val permissions = requiredPermissions
        // A null or empty set counts as satisfied. For example, a subclass returning null needs no
        // permission groups.
        val result = permissions.isNullOrEmpty() || 
                PermissionManager.hasPermissionGroups(context, permissions)
        
        if (result) {
            granted = true
        }
        return result
    }
}
