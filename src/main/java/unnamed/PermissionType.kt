package unnamed

/** The permission group under the name some callers use. */
typealias PermissionType = PermissionGroup
