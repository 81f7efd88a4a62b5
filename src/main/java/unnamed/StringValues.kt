/*
 * Describes a read-only map from names to lists of strings; get returns a name's first value, and
 * forEach walks entries().
 */
package unnamed

public interface StringValues {
    public val isCaseInsensitive: Boolean

    public val isEmpty: Boolean

    public fun entries(): Set<Map.Entry<String, List<String>>>
    /**
     * Null when the name is absent or maps to an empty list.
     */
    public fun get(name: String): String? = getAll(name)?.firstOrNull()
    public fun getAll(name: String): List<String>?
    public fun names(): Set<String>
    public fun forEach(body: (String, List<String>) -> Unit) {
        for ((key, value) in entries()) {
            body(key, value)
        }
    }
}
