package unnamed

import androidx.compose.runtime.Stable

/**
 * Sealed, so direct implementations must share this module and package.
 */
@Stable
sealed interface ButtonLabel

/** The same text under the name the call screen state holds it by. */
typealias TreeItem = ButtonLabel
