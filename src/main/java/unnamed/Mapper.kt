package unnamed

/**
 * A component that converts [T] to [V].
 */
fun interface Mapper<T : Any, V : Any> {

    /**
     * Convert [data] to [V].
     *
     * @param data The data to convert.
     * @param options The options.
     * @return The converted [V] or null.
     */
    fun map(data: T, options: Options): V?
}
