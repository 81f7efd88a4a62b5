package unnamed

/**
 * Parts of a URI; equality, hash code and string form depend only on [data].
 */
internal class UriComponents(
    val data: String,
    val separator: String,
    val scheme: String?,
    val authority: String?,
    val path: String?,
    val query: String?,
    val fragment: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Only data is compared, matching hashCode, so differing parsed fields never make two
        // instances unequal.
        return other is UriComponents && other.data == data
    }

    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String = data
}
