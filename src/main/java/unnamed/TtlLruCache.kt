/*
 * Bounded map that keeps at most maxSize entries in access order and, when ttlMs is set, drops
 * entries whose last put or get is older than ttlMs. A side map records each key's last touch
 * time. get and put first sweep out expired entries, and get refreshes the touch time. The
 * removeEldestEntry hook drops the least recently accessed entry once size exceeds maxSize.
 */
package unnamed

import java.util.LinkedHashMap

class TtlLruCache<K, V>(
  private val maxSize: Int,
  private val ttlMs: Long? = null,
) : LinkedHashMap<K, V>(16, 0.75f, true) {

  init {
    require(maxSize > 0) { "maxSize must be > 0" }
    ttlMs?.let {
      require(it > 0) { "ttlMs must be > 0 when provided" }
    }
  }

  private val timestamps = HashMap<K, Long>(maxSize)

  override val size: Int
    get() {
      return rawSize()
    }

  override val keys: MutableSet<K>
    get() {
      return rawKeySet()
    }

  override val values: MutableCollection<V>
    get() {
      return rawValues()
    }

  override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
    get() {
      return rawEntrySet()
    }

  override fun clear() {
    timestamps.clear()
    super.clear()
  }

  /**
   * Checks only this key and does not sweep the others. A key mapped to a null value reports
   * false, because null is treated as missing.
   */
  override fun containsKey(key: K): Boolean = getIfFresh(key) != null

  override fun get(key: K): V? {
    evictExpired()
    val value = super.get(key) ?: return null
    timestamps[key] = nowMillis()
    return value
  }

  override fun put(key: K, value: V): V? {
    evictExpired()
    timestamps[key] = nowMillis()
    return super.put(key, value)
  }

  override fun remove(key: K): V? {
    timestamps.remove(key)
    return super.remove(key)
  }

  override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>): Boolean {
    // LinkedHashMap calls this after each insert. With maxSize 2, a third distinct put raises size
    // to 3, so the eldest entry and its timestamp are removed.
    val shouldRemove = super.size > maxSize
    if (shouldRemove) {
      timestamps.remove(eldest.key)
    }
    return shouldRemove
  }

  private fun getIfFresh(key: K): V? {
    val value = super.get(key) ?: return null
    val timestamp = timestamps[key] ?: return null
    val ttl = ttlMs
    // Expiry is strict: with ttlMs 1000, an entry touched at 0 is still returned at 1000 and is
    // dropped at 1001.
    if (ttl != null && nowMillis() - timestamp > ttl) {
      super.remove(key)
      timestamps.remove(key)
      return null
    }
    return value
  }

  private fun evictExpired() {
    val ttl = ttlMs ?: return
    if (isEmpty()) return
    val now = nowMillis()
    val iterator = rawEntrySet().iterator()
    while (iterator.hasNext()) {
      val entry = iterator.next()
      val timestamp = timestamps[entry.key] ?: continue
      if (now - timestamp > ttl) {
        iterator.remove()
        timestamps.remove(entry.key)
      }
    }
  }

  private fun rawSize(): Int = super.size

  private fun rawKeySet(): MutableSet<K> = super.keys

  private fun rawValues(): MutableCollection<V> = super.values

  private fun rawEntrySet(): MutableSet<MutableMap.MutableEntry<K, V>> = super.entries

  private fun nowMillis(): Long = System.currentTimeMillis()
}
