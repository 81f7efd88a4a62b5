/*
 * Copies each key of another registry, with its value, into this one.
 */
package unnamed

public fun ScopeRegistry.putAll(other: ScopeRegistry)
{
    other.keys().forEach { key ->

        put(key as AttributeKey<Any>, other.get(key))
    }
}
