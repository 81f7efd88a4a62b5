/*
 * Compose-stable Observer2 that accepts a Flow2 of Size values through reportSizes.
 */
package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size

@Stable
interface SizeReporter : Observer2 {
	fun reportSizes(sizes: Flow2<Size>)
}
