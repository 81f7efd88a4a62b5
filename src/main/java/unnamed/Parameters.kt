/*
 * Wraps a map of named entries, each pairing a value with an optional memory cache key. Builder
 * copies the entries into a new mutable map, so adding or removing keys leaves the source
 * unchanged, and build wraps the result in a new Parameters.
 */
package unnamed

import kotlin.jvm.JvmField

class Parameters(val entries: Map<String, Entry> = emptyMap()) : Iterable<Pair<String, Entry>> {

    /**
     * Skips entries whose memory cache key is null and keeps iteration order; e.g. a with key "x"
     * and b with null give {a=x}.
     */
    fun asStringMap(): Map<String, String> {
        if (isEmpty()) return emptyMap()

        val map = LinkedHashMap<String, String>()
        for (entry in entries) {
            entry.value.memoryCacheKey?.let {
                map.put(entry.key, it)
            }
        }
        return map
    }

    fun toBuilder(): Builder = Builder(this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Parameters && entries == other.entries
    }

    override fun hashCode(): Int = entries.hashCode()

    fun isEmpty(): Boolean = entries.isEmpty()

    override operator fun iterator(): Iterator<Pair<String, Entry>> {
        return entries.map { it.key to it.value }.iterator()
    }

    override fun toString(): String = "Parameters(entries=$entries)"

    class Entry {
        var value: Any? = null
        var memoryCacheKey: String? = null

        override fun equals(other: Any?) = (
                this === other || other is Entry
                        && value == other.value
                        && memoryCacheKey == other.memoryCacheKey
                )

        /**
         * Mixes both fields that equals compares, counting null as 0, so equal entries hash alike.
         */
        override fun hashCode() = ((value?.hashCode() ?: 0) * 31 + (memoryCacheKey?.hashCode() ?: 0))

        override fun toString(): String {
            return "Entry(value=$value, memoryCacheKey=$memoryCacheKey)"
        }
    }

    class Builder(parameters: Parameters) {

        val entries: MutableMap<String, Entry> = parameters.entries.toMutableMap()

        fun build(): Parameters = Parameters(entries.unmodifiableMap())
    }

    companion object {
        @JvmField
        val EMPTY = Parameters()
    }


}
