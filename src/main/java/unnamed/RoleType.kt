/*
 * Pairs each of the eight constants with the Android role name string that RoleManager uses.
 */
package unnamed

enum class RoleType(val roleName: String) {
    ROLE_ASSISTANT("android.app.role.ASSISTANT"),
    ROLE_BROWSER("android.app.role.BROWSER"),
    ROLE_CALL_REDIRECTION("android.app.role.CALL_REDIRECTION"),
    ROLE_CALL_SCREENING("android.app.role.CALL_SCREENING"),
    ROLE_DIALER("android.app.role.DIALER"),
    ROLE_EMERGENCY("android.app.role.EMERGENCY"),
    ROLE_HOME("android.app.role.HOME"),
    ROLE_SMS("android.app.role.SMS"),
}
