/*
 * Stable button label carrying an optional resource with arguments and an optional string.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
data class StringTextResource(val res: ResourceWithArgs? = null, val string: String? = null) : ButtonLabel
