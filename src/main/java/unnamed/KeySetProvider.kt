/*
 * Contract for anything exposing a read-only set of string keys.
 */
package unnamed

interface KeySetProvider {
    val keys: Set<String>
}
