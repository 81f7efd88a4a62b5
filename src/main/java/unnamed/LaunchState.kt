/*
 * Sealed pair of singleton launch outcomes, so a when over them can be exhaustive.
 */
package unnamed

sealed class LaunchState {
    data object Launched : LaunchState()
    data object LaunchError : LaunchState()
}
