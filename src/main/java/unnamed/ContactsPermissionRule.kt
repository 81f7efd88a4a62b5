/*
 * Requires only the contacts permission group and no overlay; instance simply returns the
 * singleton itself.
 */
package unnamed

import java.util.EnumSet

object ContactsPermissionRule : PermissionRequirement() {
  val instance: ContactsPermissionRule get() = this
  private val _contactsPermissions = EnumSet.of(PermissionGroup.CONTACTS)

  override val isOverlayRequired: Boolean
    get() = false

  override val requiredPermissions get() = _contactsPermissions
}
