/*
 * Adapts a ConcurrentHashMap to the MutableMap interface by forwarding every member to one private
 * instance, so all reads and writes go through that map's thread-safe operations.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class ConcurrentMapWrapper<Key, Value>(
    initialCapacity: Int = 32
) : MutableMap<Key, Value> {

    /**
     * initialCapacity only sizes this backing map and defaults to 32.
     */
    private val map: ConcurrentHashMap<Key, Value> = ConcurrentHashMap(initialCapacity)

    override val size: Int
        get() = map.size

    /**
     * The key, value and entry views are the backing map's own, so changes made through them write
     * through to it.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<Key, Value>>
        get() = map.entries

    override val keys: MutableSet<Key>
        get() = map.keys

    override val values: MutableCollection<Value>
        get() = map.values

    override fun clear() = map.clear()
    override fun containsKey(key: Key): Boolean = map.containsKey(key)
    override fun containsValue(value: Value): Boolean = map.containsValue(value)
    /**
     * Equality is by contents: a HashMap holding the same entries compares equal, and hashCode
     * delegates so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean = other is Map<*, *> && other == map
    override fun get(key: Key): Value? = map.get(key)
    override fun hashCode(): Int = map.hashCode()
    override fun isEmpty(): Boolean = map.isEmpty()
    override fun put(key: Key, value: Value): Value? = map.put(key, value)
    override fun putAll(from: Map<out Key, Value>) = map.putAll(from)
    override fun remove(key: Key): Value? = map.remove(key)
    override fun remove(key: Key, value: Value): Boolean = map.remove(key, value)

    override fun toString(): String = "ConcurrentMapJvm by $map"
}
