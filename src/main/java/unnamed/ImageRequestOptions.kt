/*
 * Holds the per-request image settings, including size, scaling, precision, disk cache key, file
 * system, three cache policies and extras, with data-class value equality.
 */
package unnamed

import android.content.Context

/** A set of image request options. */
public data class ImageRequestOptions(
    public val context: Context,
    public val size: ImageSize,
    public val scale: ImageFitMode,
    public val precision: MatchType,
    public val diskCacheKey: String?,
    public val fileSystem: okio.FileSystem,
    public val memoryCachePolicy: CachePolicy,
    public val diskCachePolicy: CachePolicy,
    public val networkCachePolicy: CachePolicy,
    public val extras: Extras,
) {

    /**
     * Prints the class as Options while listing all ten fields in declaration order.
     */
    override fun toString(): String {
        return "Options(context=$context, size=$size, scale=$scale, precision=$precision, diskCacheKey=$diskCacheKey, " +
            "fileSystem=$fileSystem, memoryCachePolicy=$memoryCachePolicy, diskCachePolicy=$diskCachePolicy, " +
            "networkCachePolicy=$networkCachePolicy, extras=$extras)"
    }
}
