package unnamed

object TextJoinUtil {
    /**
     * Joins the parts that are not blank, e.g. (", ", "Main St", null, "Paris") gives
     * "Main St, Paris".
     */
    fun joinWithDelimiter(delimiter: String, vararg parts: String?): String =
        parts.filterNot { it.isNullOrBlank() }.joinToString(delimiter)
}
