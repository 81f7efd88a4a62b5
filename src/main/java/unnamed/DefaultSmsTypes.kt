/*
 * Permission requirement built once from the SMS group plus CallerIdModule.requiredPermissions,
 * while the overlay requirement is read from CallerIdModule on every access.
 */
package unnamed

import com.dormezo.tools.CollectionUtil
import java.util.EnumSet

internal object DefaultSmsTypes : PermissionRequirement() {
    private val defaultTypes = EnumSet.of(PermissionGroup.SMS).apply {
        CollectionUtil.addAll(CallerIdModule.requiredPermissions, this)
    }

    override val requiredPermissions: EnumSet<PermissionGroup>
        get() = defaultTypes

    override val isOverlayRequired: Boolean
        get() = CallerIdModule.isOverlayRequired
}
