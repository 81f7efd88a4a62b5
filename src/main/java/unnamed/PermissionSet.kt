package unnamed

/**
 * A set of granted permissions.
 */
class PermissionSet(val permissions: Set<String>)
