/*
 * Typed instance store keyed by AttributeKey, with lookup, insertion, removal and key listing.
 */
package unnamed

public interface ScopeRegistry {
    public fun <T : Any> getOrPut(key: AttributeKey<T>, block: () -> T): T
    public fun <T : Any> put(key: AttributeKey<T>, instance: T)
    public fun keys(): List<AttributeKey<*>>
    public fun <T : Any> get(key: AttributeKey<T>): T {
        val instance = getOrNull(key)

        // failWith must not return, since the non-null return below compiles only through that
        // smart cast.
        if (instance == null) failWith("No instance for key ", key)

        return instance
    }
    public fun <T : Any> getOrNull(key: AttributeKey<T>): T?
    public fun contains(key: AttributeKey<*>): Boolean
    public fun <T : Any> remove(key: AttributeKey<T>)
}
