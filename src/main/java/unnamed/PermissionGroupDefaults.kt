package unnamed

import java.util.EnumSet

/**
 * Requires the SMS, PHONE and CONTACTS groups, returning a new EnumSet on each read.
 */
object PermissionGroupDefaults : PermissionRequirement() {
    override val requiredPermissions:
            EnumSet<PermissionGroup>
        get() = EnumSet.of(
            PermissionGroup.SMS,
            PermissionGroup.PHONE,
            PermissionGroup.CONTACTS,
        )
}
