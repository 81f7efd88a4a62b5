/*
 * Returns the fallback settings of DialogSettings as the default value.
 */
package unnamed

fun defaultScope(): s43 {
    return DialogSettings.getFallbackSettings()
}
