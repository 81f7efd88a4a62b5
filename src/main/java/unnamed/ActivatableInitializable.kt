/*
 * Adds an activity check and a setup call to the FloatingCallViewController contract.
 */
package unnamed

interface ActivatableInitializable : FloatingCallViewController {

    fun isActive(): Boolean

    fun init()
}
