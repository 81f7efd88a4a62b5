/*
 * Immutable header multimap whose keys are stored lowercased. A Builder collects values per key,
 * and build copies each list, so later builder edits never reach instances already built.
 * newBuilder copies an instance's lists into a fresh builder for editing. Equality and hashCode
 * depend only on the map contents.
 */
package unnamed

/**
 * A multimap of http headers.
 */
public class NetworkHeaders private constructor(private val data: Map<String, List<String>>) {
    companion object {
        @JvmField
        val EMPTY: NetworkHeaders = Builder().build()
    }

    public fun asMap(): Map<String, List<String>> = data

    /**
     * Lowercases the key to match how the builder stores it; when a key has several values, such
     * as [a, b], this returns b.
     */
    public fun getLastValue(key: String): String? = data[key.lowercase()]?.lastOrNull()

    public fun newBuilder(): Builder = Builder(this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkHeaders) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "NetworkHeaders(data=$data)"
    }

    /**
     * A builder for [NetworkHeaders].
     */
    public class Builder {
        private val data = mutableMapOf<String, MutableList<String>>()

        public constructor()

        public constructor(headers: NetworkHeaders) {
            for ((key, value) in headers.data) {
                data[key] = value.toMutableList()
            }
        }

        public fun set(key: String, value: String): Builder {
            // set replaces earlier values while add appends, so add("X","1") then set("x","2")
            // leaves ["2"].
            val key = key.lowercase()
            data[key] = mutableListOf(value)
            return this
        }

        public fun add(key: String, value: String): Builder {
            val key = key.lowercase()
            data.getOrPut(key, { mutableListOf() }).add(value)
            return this
        }

        public fun setAll(key: String, value: List<String>): Builder {
            val key = key.lowercase()
            data[key] = value.toMutableList()
            return this
        }

        public fun build(): NetworkHeaders = NetworkHeaders(data.mapValues { it.value.toList() })
    }
}
