/*
 * Defines one stateless ResultWithMessage case, which equals and prints by its name.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data object LoginFallback : ResultWithMessage()
