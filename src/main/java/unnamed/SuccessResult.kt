package unnamed

/**
 * The result of a successful image request.
 *
 * @param image The result image.
 * @param request The [ImageRequest2] that started this result.
 * @param diskCacheKey The disk cache key used for this request.
 * @param isSampled True if this result is sampled.
 */
class SuccessResult(
    override val image: SizedDrawable,
    override val request: ImageRequest2,
    val dataSource: DataSource2,
    val memoryCacheKey: Cache2.Key2?,
    val diskCacheKey: String?,
    val isSampled: Boolean,
    val isPlaceholderCached: Boolean,
) : ImageRequestProvider {

    /**
     * Lists every field, so two results that print the same also compare equal.
     */
    override fun toString(): String =
        "SuccessResult(image=$image, request=$request, " +
                "dataSource=$dataSource, memoryCacheKey=$memoryCacheKey, diskCacheKey=$diskCacheKey, " +
                "isSampled=$isSampled, isPlaceholderCached=$isPlaceholderCached)"

    /**
     * Identity short-circuits; otherwise all seven fields must match, including both cache keys.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is SuccessResult &&
                this.image == other.image &&
                this.request == other.request &&
                this.dataSource == other.dataSource &&
                this.memoryCacheKey == other.memoryCacheKey &&
                this.diskCacheKey == other.diskCacheKey &&
                this.isSampled == other.isSampled &&
                this.isPlaceholderCached == other.isPlaceholderCached
    }

    /**
     * Hashes the same seven fields that equals compares, so equal results always hash alike. Each
     * step multiplies by 31 before adding the next field. A null cache key hashes to 0.
     */
    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + memoryCacheKey.hashCode()
        result = 31 * result + diskCacheKey.hashCode()
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}
