/*
 * Read-only holder, covariant in T, whose value may be absent.
 */
package unnamed

interface ValueHolder4<out T : Any> {
    val value: T?
}
