package unnamed

import java.util.EnumSet

internal object DefaultSmsTypes : PermissionRequirement() {
    /**
     * Built once when the object is first used: SMS plus whatever CallerIdModule requires at that
     * time.
     */
    private val defaultTypes = EnumSet.of(PermissionGroup.SMS).apply {
        CollectionUtils.addAllSafe(CallerIdModule.getRequiredPermissions(), this)
    }

    override fun getRequiredPermissions(): EnumSet<PermissionGroup> {
        return defaultTypes
    }

    override fun isOverlayRequired(): Boolean {
        return CallerIdModule.isOverlayRequired()
    }
}
