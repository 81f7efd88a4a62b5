/*
 * Declares a type that exposes request headers as read-only values.
 */
package unnamed

interface HeadersProvider {
    val headers: ReadOnlyStringValues
}
