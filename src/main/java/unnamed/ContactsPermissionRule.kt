package unnamed

import java.util.EnumSet

/**
 * Needs only the contacts permission group and never the overlay permission.
 */
object ContactsPermissionRule : PermissionRequirement() {
  private val _contactsPermissions = EnumSet.of(PermissionGroup.CONTACTS)

  override fun isOverlayRequired(): Boolean {
    return false
  }

  override fun getRequiredPermissions() = _contactsPermissions
}
