/*
 * One shared, stateless ResultWithMessage instance whose data-object toString is its name.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data object NoInternetError : ResultWithMessage()
