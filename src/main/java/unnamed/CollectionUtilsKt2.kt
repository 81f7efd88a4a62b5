/*
 * Builds access-ordered maps and read-only copies of lists and maps.
 */
package unnamed

import java.util.Collections
import java.util.LinkedHashMap

fun <K, V> createLruMap(
    initialCapacity: Int = 0,
    loadFactor: Float = 0.75f
): MutableMap<K, V> {
    // The true flag orders iteration by access, so the least recently accessed entries come first.
    return LinkedHashMap(initialCapacity, loadFactor, true)
}

/**
 * Sizes 0 and 1 use shared empty or singleton forms; larger lists are copied first, so later
 * source changes don't show through.
 */
fun <T> List<T>.toImmutableList(): List<T> = when(this.size) {
    0 -> emptyList()
    1 -> Collections.singletonList(this.first())
    else -> Collections.unmodifiableList(ArrayList(this))
}

fun <K, V> Map<K, V>.toImmutableMap(): Map<K, V> = when(this.size) {
    0 -> emptyMap()
    1 -> this.entries.first().let { Collections.singletonMap(it.key, it.value) }
    else -> Collections.unmodifiableMap(LinkedHashMap(this))
}
