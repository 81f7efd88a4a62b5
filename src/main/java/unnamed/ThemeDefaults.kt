/*
 * Sealed root for theme defaults; subclasses must share this module and package.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
sealed class ThemeDefaults
