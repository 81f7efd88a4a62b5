/*
 * A ButtonLabel variant exposing a list of child labels and text.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
class ColorGroup : ButtonLabel {
    val children: List<ButtonLabel>
        get() = throw NullPointerException()

    val label: String
        get() = throw NullPointerException()
}
