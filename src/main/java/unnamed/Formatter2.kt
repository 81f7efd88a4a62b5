package unnamed

/**
 * Interface used for formatting objects to their string representation.
 * @param T type of the object being formatted.
 */
interface Formatter2<in T> {

    /**
     * Formats [data] using [options].
     *
     * @return The formatted String, or null.
     */
    fun format(data: T, options: RequestArgs): String?
}
