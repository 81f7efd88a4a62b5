/*
 * Implements ScopeRegistry's key-value operations over a map that subclasses supply; the overrides
 * are final, so a subclass chooses only the storage.
 */
package unnamed

public abstract class AttributeHolderBase : ScopeRegistry {
    public abstract val storage: MutableMap<AttributeKey<*>, Any>

    /**
     * The cast is unchecked and relies on put, whose signature ties each stored value to its key's
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun <T : Any> getOrNull(key: AttributeKey<T>): T? = storage[key] as T?

    final override fun keys(): List<AttributeKey<*>> {
        return storage.keys.toList()
    }

    final override fun <T : Any> put(key: AttributeKey<T>, value: T) {
        storage[key] = value
    }

    final override fun <T : Any> remove(key: AttributeKey<T>) {
        storage.remove(key)
    }

    final override fun contains(key: AttributeKey<*>): Boolean = storage.containsKey(key)
}
