/*
 * Mutable String-keyed map stored as a LinkedHashMap keyed by WrappedKey, so iteration follows
 * insertion order. Each String key is converted with toWrappedKey on writes, reads and removes,
 * and turned back into its content when keys or entries are read out. The keys and entries
 * properties are ConvertingSet objects built over the backing map's own sets, with conversion
 * functions in both directions. The values property returns the backing map's live values
 * collection.
 */
package unnamed

internal class WrappedKeyMap<Value : Any> : MutableMap<String, Value> {

    companion object {
        private fun unwrapKey(key: WrappedKey) = key.content

        private fun wrapKey(key: String) = toWrappedKey(key)

        private fun <Value> unwrapEntry(
            entry: MutableMap.MutableEntry<WrappedKey, Value>
        ): MutableMap.MutableEntry<String, Value> =
            KeyValueEntry(entry.key.content, entry.value)

        private fun <Value> wrapEntry(
            entry: MutableMap.MutableEntry<String, Value>
        ): MutableMap.MutableEntry<WrappedKey, Value> =
            KeyValueEntry(toWrappedKey(entry.key), entry.value)
    }

    private val backingMap = LinkedHashMap<WrappedKey, Value>()

    override fun clear() {
        backingMap.clear()
    }

    override fun containsKey(key: String): Boolean {
        return containsStringKey(key)
    }

    override fun containsValue(value: Value): Boolean {
        if (value == null) {
            return false
        }
        return backingMap.containsValue(value)
    }

    private fun containsStringKey(key: String): Boolean {
        return backingMap.containsKey(WrappedKey(key))
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, Value>>
        get() {
            return createEntrySet()
        }

    override fun equals(other: Any?): Boolean {
        // Only another WrappedKeyMap can be equal, so a plain Map with the same pairs gives false.
        // Equality and hashCode both come from the backing map, which keeps them consistent.
        return if (other == null || other !is WrappedKeyMap<*>) {
            false
        } else {
            other.backingMap == backingMap
        }
    }

    override fun get(key: String): Value? {
        return getByStringKey(key)
    }

    fun getByStringKey(key: String): Value? {
        return backingMap[toWrappedKey(key)]
    }

    private fun createEntrySet(): MutableSet<MutableMap.MutableEntry<String, Value>> {
        // Each entry is read out as a KeyValueEntry holding the key's content and the value, and
        // incoming entries are wrapped back with toWrappedKey.
        return ConvertingSet(backingMap.entries, ::unwrapEntry, ::wrapEntry)
    }

    private fun createKeySet(): MutableSet<String> {
        return ConvertingSet(backingMap.keys, ::unwrapKey, ::wrapKey)
    }

    override val keys: MutableSet<String>
        get() {
            return createKeySet()
        }

    private fun internalSize(): Int {
        return backingMap.size
    }

    override fun hashCode(): Int {
        return backingMap.hashCode()
    }

    override fun isEmpty(): Boolean {
        return backingMap.isEmpty()
    }

    private fun valuesView(): MutableCollection<Value> {
        return backingMap.values
    }

    override fun put(key: String, value: Value): Value? {
        // Returns the previous value for the key, or null if there was none. Putting an existing
        // key again keeps its original insertion position.
        return backingMap.put(toWrappedKey(key), value)
    }

    private fun removeByStringKey(key: String): Value? {
        return backingMap.remove(toWrappedKey(key))
    }

    override fun putAll(from: Map<out String, Value>) {
        // Puts each pair through put, in the source map's iteration order.
        from.forEach { (key, value) ->
            put(key, value)
        }
    }

    override fun remove(key: String): Value? {
        return removeByStringKey(key)
    }

    override val size: Int
        get() {
            return internalSize()
        }

    override val values: MutableCollection<Value>
        get() {
            return valuesView()
        }
}
