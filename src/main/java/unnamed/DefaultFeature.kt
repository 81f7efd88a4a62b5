/*
 * Permission requirement that reuses CallerIdModule's permission set, never needs an overlay, and
 * is satisfied only when notification access is granted and the base permission check also passes.
 */
package unnamed

import android.content.Context
import java.util.EnumSet

object DefaultFeature : PermissionRequirement() {

    override val requiredPermissions: EnumSet<PermissionType>?
        get() = CallerIdModule.requiredPermissions

    override val isOverlayRequired: Boolean
        get() = false

    override fun isSatisfied(context: Context): Boolean {
        return PermissionManager.isNotificationAccessGranted(context) && super.isSatisfied(context)
    }
}
