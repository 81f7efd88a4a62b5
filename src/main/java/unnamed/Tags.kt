/*
 * Holds class-keyed tag values; instances come only from EMPTY or of, through the private
 * constructor.
 */
package unnamed

data class Tags private constructor(val tags: Map<Class<*>, Any>) {

    companion object {
        @JvmField
        val EMPTY: Tags =
            Tags(emptyMap())

        @JvmStatic
        fun of(tags: Map<Class<*>, Any>): Tags =
            Tags(CollectionUtils.unmodifiableMap(tags))
    }
}
