/*
 * Exposes a top-level PermissionSet value that is always null.
 */
package unnamed

val Default:
        PermissionSet?
    get() = null
