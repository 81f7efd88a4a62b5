/*
 * Contract for any object that can hand out the AppComponent scope.
 */
package unnamed

interface CompositionScopeProvider {
    fun getScope(): AppComponent
}
