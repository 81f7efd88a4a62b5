/*
 * Holds the options for producing one bitmap: pixel config and color space, target size and scale,
 * format allowances, disk cache key, HTTP headers, tags, parameters and memory, disk and network
 * cache policies. All fields are read-only vals; copy derives changed instances, while equals and
 * hashCode give value equality, so two requests built from the same values compare equal.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Build
import okhttp3.Headers

/**
 * A plain class rather than a data class, with fields passed by position in constructor order, so
 * adding a field means updating the constructor call in copy, equals and hashCode together.
 */
internal class ImageRequest3(
    val context: Context,
    val config: Bitmap.Config,
    val colorSpace: ColorSpace?,
    val size: Size2,
    val scale: ScaleMode,
    val allowInexactSize: Boolean,
    val allowRgb565: Boolean,
    val premultipliedAlpha: Boolean,
    val diskCacheKey: String?,
    val headers: Headers,
    val tags: Tags,
    val parameters: Parameters,
    val memoryCachePolicy: CachePolicy,
    val diskCachePolicy: CachePolicy,
    val networkCachePolicy: CachePolicy,
) {
    /**
     * Any argument left out keeps this instance's value, so copy(size = s) returns a request that
     * differs from this one only in size.
     */
    fun copy(
        context: Context = this.context,
        config: Bitmap.Config = this.config,
        colorSpace: ColorSpace? = this.colorSpace,
        size: Size2 = this.size,
        scale: ScaleMode = this.scale,
        allowInexactSize: Boolean = this.allowInexactSize,
        allowRgb565: Boolean = this.allowRgb565,
        premultipliedAlpha: Boolean = this.premultipliedAlpha,
        diskCacheKey: String? = this.diskCacheKey,
        headers: Headers = this.headers,
        tags: Tags = this.tags,
        parameters: Parameters = this.parameters,
        memoryCachePolicy: CachePolicy = this.memoryCachePolicy,
        diskCachePolicy: CachePolicy = this.diskCachePolicy,
        networkCachePolicy: CachePolicy = this.networkCachePolicy,
    ): ImageRequest3 = ImageRequest3(
        context, config, colorSpace, size, scale, allowInexactSize, allowRgb565, premultipliedAlpha,
        diskCacheKey, headers, tags, parameters, memoryCachePolicy, diskCachePolicy, networkCachePolicy,
    )

    override fun equals(other: Any?): Boolean {
        // Returns early on the same reference, skipping the field-by-field checks.
        if (this === other) return true
        // Fields are compared with ==, so headers, tags and parameters count as equal when their
        // own equals say so, and the chain stops at the first mismatch.
        return other is ImageRequest3 &&
            context == other.context &&
            config == other.config &&
            // the color space is only compared from API 26 on
            (Build.VERSION.SDK_INT < 26 || colorSpace == other.colorSpace) &&
            size == other.size &&
            scale == other.scale &&
            allowInexactSize == other.allowInexactSize &&
            allowRgb565 == other.allowRgb565 &&
            premultipliedAlpha == other.premultipliedAlpha &&
            diskCacheKey == other.diskCacheKey &&
            headers == other.headers &&
            tags == other.tags &&
            parameters == other.parameters &&
            memoryCachePolicy == other.memoryCachePolicy &&
            diskCachePolicy == other.diskCachePolicy &&
            networkCachePolicy == other.networkCachePolicy
    }

    override fun hashCode(): Int {
        // Combines the fields in the same order as equals using the multiply-by-31 scheme: after
        // two steps the value is 31 * context hash + config hash, and Int overflow simply wraps.
        var result = context.hashCode()
        result = 31 * result + config.hashCode()
        // Nullable fields add 0 when null, here and for diskCacheKey.
        result = 31 * result + (colorSpace?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + allowInexactSize.hashCode()
        result = 31 * result + allowRgb565.hashCode()
        result = 31 * result + premultipliedAlpha.hashCode()
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + headers.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + parameters.hashCode()
        result = 31 * result + memoryCachePolicy.hashCode()
        result = 31 * result + diskCachePolicy.hashCode()
        result = 31 * result + networkCachePolicy.hashCode()
        return result
    }
}
