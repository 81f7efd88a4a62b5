/*
 * Declares a single check for whether something is currently enabled.
 */
package unnamed

interface Toggleable {
    fun isEnabled(): Boolean
}
