/*
 * Returns read-only snapshots: size 0 or 1 uses Kotlin's empty or single-element factories, and
 * larger inputs wrap a fresh ArrayList or LinkedHashMap copy that keeps the source order.
 */
package unnamed

import java.util.Collections

object CollectionUtils3 {

    @JvmStatic
    fun <T> unmodifiableList(list: List<T>): List<T> {
        return when(list.size) {
            0 -> emptyList()
            1 -> listOf(list.first())
            else -> Collections.unmodifiableList(ArrayList(list))
        }
    }

    @JvmStatic
    fun <K, V> unmodifiableMap(map: Map<K, V>): Map<K, V> {
        return when(map.size) {
            0 -> emptyMap()
            1 -> mapOf(map.entries.first().key to map.entries.first().value)
            else -> Collections.unmodifiableMap(LinkedHashMap(map))
        }
    }

}
