/*
 * Collection helpers that build debug strings through CollectionUtils and turn enum sets into sets
 * of names.
 */
package unnamed

import java.util.EnumSet

public fun Collection<*>.asString() = CollectionUtils.toDebugString(this)

fun <T : Enum<T>> EnumSet<T>.toNameSet(): HashSet<String> = mapTo(HashSet(size)) { it.name }
