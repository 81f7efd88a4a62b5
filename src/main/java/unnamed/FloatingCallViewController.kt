/*
 * Shows or hides a floating call view, optionally with animation.
 */
package unnamed

interface FloatingCallViewController {
    fun showFloatingCallView(
        animate: Boolean,
        forceShow: Boolean,
    )

    fun hideFloatingCallView(animate: Boolean = true)
}
