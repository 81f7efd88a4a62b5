/*
 * Returns DialogSettings.fallbackSettings as the shared instance on every call.
 */
package unnamed

fun getSharedInstance(): SharedInstance {
    return DialogSettings.fallbackSettings
}
