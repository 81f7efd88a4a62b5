/*
 * Implements ConfigSource with count and isEmpty getters that throw NullPointerException.
 */
package unnamed

internal class StubState : ConfigSource {
    val count: Int
        get() = throw NullPointerException()

    val isEmpty: Boolean
        get() = throw NullPointerException()
}
