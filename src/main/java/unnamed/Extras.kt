package unnamed

/**
 * Equality and hash code depend only on the stored entries, so two instances holding equal maps
 * are equal.
 */
class Extras private constructor(private val data: Map<Key2<*>, Any>) {
    /** Returns the backing map of this instance. */
    fun asMap(): Map<Key2<*>, Any> {
        return data
    }

    operator fun <T> get(key: Key2<T>): T? {
        // The cast is unchecked; Builder.set only stores a T under a Key2<T>, so it holds. A
        // missing key returns null.
        return data[key] as T?
    }

    fun toBuilder(): Builder {
        return Builder(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Extras) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "Extras(data=$data)"
    }

    companion object {
        @JvmField
        val EMPTY: Extras = Builder().build()
    }

    /** A key for a value in [Extras]. */
    class Key2<T>(@PublishedApi internal val value: T) {
        internal companion object
    }

    /**
     * A builder for [Extras].
     *
     * @see [EMPTY]
     */
    class Builder {
        private val map: MutableMap<Key2<*>, Any>

        constructor() {
            // Insertion-ordered, so toString lists entries in the order they were first set.
            map = LinkedHashMap()
        }

        constructor(extras: Extras) {
            // Copies the entries, so later changes to the builder never alter the source Extras.
            map = extras.data.toMutableMap()
        }

        constructor(map: Map<Key2<*>, Any>) {
            this.map = map.toMutableMap()
        }

        /**
         * Sets the value for [key]. If [value] is null, this removes the value of [key].
         */
        fun <T> set(key: Key2<T>, value: T?) = apply {
            // Null is never stored. Setting null removes the key, so get returns null either way.
            if (value != null) {
                map[key] = value
            } else {
                map.remove(key)
            }
        }

        /** Returns a new [Extras] instance with the data from this builder. */
        fun build() = Extras(k52.d(map))
    }
}
