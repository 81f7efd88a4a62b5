package unnamed

import java.util.EnumSet

/**
 * Permission requirement that asks for the contacts permission.
 *
 * [isSupported] tells whether the contacts gate is active.
 */
object ContactsPermissionPolicy : PermissionRequirement() {

    /** `true` while auto-backup is enabled and the contacts permission flag is on. */
    val isSupported: Boolean
        get() = SettingsStore.isAutoBackupEnabled &&
            FeatureFlags.isContactsPermissionEnabled()

    /**
     * Always contacts alone; it does not change with isSupported.
     */
    override val requiredPermissions: EnumSet<PermissionType>? =
        EnumSet.of(PermissionType.CONTACTS)
}
