/*
 * Enumerates two vendor kinds, Google and Samsung, in that order.
 */
package unnamed

enum class VendorType {
    Google,
    Samsung
}
