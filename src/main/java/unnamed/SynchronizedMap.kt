/*
 * Guards a LinkedHashMap with the instance's own monitor, so each single operation is atomic
 * across threads and iteration follows insertion order. entries, keys and values return fresh
 * copies taken under the lock. Iterating them never sees concurrent changes, but writes to them,
 * including setValue on an entry, never reach the map. A compound step such as check-then-put
 * still needs the caller to synchronize on this same instance. equals, hashCode and toString work
 * on a toPlainMap snapshot.
 */
package unnamed

import androidx.annotation.GuardedBy
import java.util.AbstractMap

class SynchronizedMap<K, V> : MutableMap<K, V> {
    @GuardedBy("this")
    private val map = LinkedHashMap<K, V>()

    private fun snapshotEntries(): MutableSet<MutableMap.MutableEntry<K, V>> {
        return synchronized(this) {
            // Each entry is a SimpleEntry copy, so it keeps the key and value seen at snapshot
            // time.
            map.map { (k, v) -> AbstractMap.SimpleEntry(k, v) as MutableMap.MutableEntry<K, V> }.toMutableSet()
        }
    }

    private fun snapshotKeys(): MutableSet<K> {
        return synchronized(this) {
            map.keys.toMutableSet()
        }
    }

    private fun currentSize(): Int {
        return synchronized(this) {
            map.size
        }
    }

    override fun clear() {
        synchronized(this) {
            map.clear()
        }
    }

    override fun containsKey(key: K): Boolean {
        return synchronized(this) {
            map.containsKey(key)
        }
    }

    override fun containsValue(value: V): Boolean {
        return synchronized(this) {
            map.containsValue(value)
        }
    }

    private fun snapshotValues(): MutableCollection<V> {
        return synchronized(this) {
            map.values.toMutableList()
        }
    }

    fun replaceAll(from: Map<out K, V>) {
        synchronized(this) {
            // Clear and putAll run under one lock, so a reader sees either the old contents or the
            // complete new ones, never a half-filled map.
            map.clear()
            map.putAll(from)
        }
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = snapshotEntries()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Map<*, *>) return false
        // The comparison uses a locked copy, so any Map with the same mappings is equal, whatever
        // its type or order.
        return toPlainMap() == other
    }

    fun toPlainMap(): Map<K, V> {
        return synchronized(this) {
            map.toMap()
        }
    }

    override fun get(key: K): V? {
        return synchronized(this) {
            map[key]
        }
    }

    override fun hashCode(): Int {
        return toPlainMap().hashCode()
    }

    override fun isEmpty(): Boolean {
        return synchronized(this) {
            map.isEmpty()
        }
    }

    override val keys: MutableSet<K>
        get() = snapshotKeys()

    override fun put(key: K, value: V): V? {
        return synchronized(this) {
            map.put(key, value)
        }
    }

    override fun putAll(from: Map<out K, V>) {
        synchronized(this) {
            map.putAll(from)
        }
    }

    override fun remove(key: K): V? {
        return synchronized(this) {
            map.remove(key)
        }
    }

    override val size: Int
        get() = currentSize()

    override fun toString(): String {
        return toPlainMap().toString()
    }

    override val values: MutableCollection<V>
        get() = snapshotValues()
}
