/*
 * Maps each name to a mutable list of string values. The map comes from
 * StringMapFactory.createMap() when caseInsensitiveName is true, and is an insertion-ordered
 * LinkedHashMap otherwise. Every write goes through getOrCreateList, which runs the validateName
 * and validateValue hooks.
 */
package unnamed

public open class CaseInsensitiveStringValues(private val caseInsensitiveName: Boolean, size: Int) : StringValuesBuilder {

    val map: MutableMap<String, MutableList<String>> =
        if (caseInsensitiveName) StringMapFactory.createMap() else LinkedHashMap(size)

    override fun entries(): Set<Map.Entry<String, List<String>>> = map.entries.asUnmodifiableSet()

    operator fun get(name: String): String? = getAll(name)?.firstOrNull()

    override fun getAll(name: String): List<String>? {
        return map[name]
    }

    final override fun isCaseInsensitiveName(): Boolean {
        return caseInsensitiveName
    }

    override fun names(): Set<String> {
        return map.keys
    }

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    override fun contains(name: String): Boolean {
        return map.containsKey(name)
    }

    override fun append(name: String, value: String) {
        validateValue(value)
        getOrCreateList(name).add(value)
    }

    override fun appendAll(name: String, values: Iterable<String>) {
        // Every value is validated before any is added, so a rejected value means none of them are
        // added.
        getOrCreateList(name).apply {
            values.forEach { validateValue(it) }
            addAll(values)
        }
    }

    fun appendMissing(name: String, values: Iterable<String>) {
        // Example: present [a], values [a, b, b] appends [b, b]; repeats within values are not
        // removed.
        val presentValues = map[name]?.toSet() ?: emptySet<String>()
        val list = values.filter {
            !presentValues.contains(it)
        }
        appendAll(name, list)
    }

    override fun clear() {
        map.clear()
    }

    override fun appendAll(stringValues: StringValues) {
        stringValues.forEach { name, values -> appendAll(name, values) }
    }

    fun remove(name: String) {
        map.remove(name)
    }

    fun set(name: String, value: String) {
        // Validation runs before the list is cleared, so a rejected value leaves the old values in
        // place.
        validateValue(value)
        val list = getOrCreateList(name)
        list.clear()
        list.add(value)
    }

    /**
     * validateName runs only when a name gets its first list.
     */
    private fun getOrCreateList(name: String): MutableList<String> = map.getOrPut(name) {
        validateName(name)
        mutableListOf()
    }
    /**
     * These hooks are empty here, so every name and value is accepted.
     */
    internal open fun validateName(name: String) {}
    internal open fun validateValue(value: String) {}
}
