/*
 * Declares a customization-state handler whose visitType accepts a VendorType.
 */
package unnamed

interface TypeHandler : CustomizationState {
    fun visitType(type: VendorType)
}
