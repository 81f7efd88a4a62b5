/*
 * Single-method callback interface: onAnimationEnd takes no arguments, returns nothing.
 */
package unnamed

interface AnimationEndListener {
    fun onAnimationEnd()
}
