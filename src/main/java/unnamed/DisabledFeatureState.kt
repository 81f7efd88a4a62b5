/*
 * A feature state whose isActive is always false.
 */
package unnamed

open class DisabledFeatureState : FeatureState() {
    override val isActive get() = false
}
