/*
 * Header values that hold no entries: every lookup gives an empty set or null, and isEmpty always
 * returns true.
 */
package unnamed

object EmptyHeaders : ReadOnlyStringValues {
    override fun entries(): Set<Map.Entry<String, List<String>>> = emptySet()

    override fun names(): Set<String> = emptySet()

    override fun values(name: String): List<String>? = null

    override fun isEmpty(): Boolean = true

    override fun toString(): String = "Headers ${entries()}"
}
