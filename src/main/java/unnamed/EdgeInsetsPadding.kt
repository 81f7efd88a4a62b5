/*
 * Rewrites chosen sides of a view's padding from status bar, system bar, keyboard and display
 * cutout insets whenever insets are dispatched to it. The public extension registers the listener,
 * and the private helper handles each requested Direction in the order given. Each direction
 * replaces only the padding sides it owns and keeps the rest. The insets pass on unconsumed. Below
 * VANILLA_ICE_CREAM nothing is installed, and the view keeps its padding.
 */
package unnamed

import android.os.Build
import android.view.View
import android.view.WindowInsets

fun View.installInsetsListener(
    vararg insetType: Direction
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // A view holds one such listener, so this replaces any listener set earlier.
        setOnApplyWindowInsetsListener { view, insets ->
            applyInsetsPadding(insetType, view, insets)
        }
    }
}

private fun applyInsetsPadding(
    directions: Array<out Direction>,
    view: View,
    insets: WindowInsets
): WindowInsets {
    // Read once, so every BOTTOM entry in the list picks the same source.
    val imeVisible = insets.isVisible(WindowInsets.Type.ime())
    for (direction in directions) {
        when (direction) {
            Direction.TOP -> {
                val inset = insets.getInsets(WindowInsets.Type.statusBars())
                view.setPadding(
                    view.paddingLeft,
                    inset.top,
                    view.paddingRight,
                    view.paddingBottom
                )
            }

            Direction.BOTTOM -> {
                // While the keyboard shows, its bottom inset is used, so content sits above the
                // keyboard and not just above the navigation bar.
                val inset = if (imeVisible) {
                    insets.getInsets(WindowInsets.Type.ime())
                } else {
                    insets.getInsets(WindowInsets.Type.systemBars())
                }
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    inset.bottom,
                )
            }

            Direction.HORIZONTAL -> {
                val systemBarsInset = insets.getInsets(WindowInsets.Type.systemBars())
                val cutoutInset = insets.getInsets(WindowInsets.Type.displayCutout())
                // Both sides get the largest of the four values. For example, bars 0 left and 48
                // right with a cutout of 80 left gives 80 on both sides.
                val leftInset = maxOf(
                    systemBarsInset.right,
                    cutoutInset.right,
                    systemBarsInset.left,
                    cutoutInset.left,
                )
                view.setPadding(
                    leftInset,
                    view.paddingTop,
                    leftInset,
                    view.paddingBottom,
                )
            }
        }
    }
    // Returned unchanged, so these insets still reach any children.
    return insets
}
