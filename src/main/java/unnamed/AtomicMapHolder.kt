/*
 * Holds a volatile map reference, and get reads one snapshot of it.
 */
package unnamed

internal class AtomicMapHolder<K : Any, V : Any> {
  @Volatile
  private var current: Map<K, V> = emptyMap()

  operator fun get(key: K): V? {
    val map = current
    return map[key]
  }
}
