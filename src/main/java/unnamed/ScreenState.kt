/*
 * Screen state holding a count, an action and a title, marked @Stable for Compose.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
class ScreenState : ButtonLabel {
    val count: Int get() = throw NullPointerException()
    val action: ResourceWithArgs? get() = throw NullPointerException()
    val title: String? get() = throw NullPointerException()
}
