/*
 * Creates a String-keyed map backed by WrappedKeyMap for any value type.
 */
package unnamed

fun <Value> createMap(): Map<String, Value> = WrappedKeyMap()
