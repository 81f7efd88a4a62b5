/*
 * Resource id paired with format arguments, marked stable for Compose.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
data class ResourceWithArgs(
    val id: Int,
    val args: List<Any>,
)
