/*
 * Holds fifteen image-loading settings, each of them nullable, as one immutable value. Two
 * instances with the same settings compare equal and hash alike. It is a plain class, not a data
 * class, so it has no copy or component functions. Code that reads it has to handle null on every
 * field.
 */
package unnamed

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle

internal class ImageOptions2(
    val lifecycle: Lifecycle?,
    val sizeResolver: x3d?,
    val scale: gbc?,
    val interceptorDispatcher: s43?,
    val fetcherDispatcher: s43?,
    val decoderDispatcher: s43?,
    val transformationDispatcher: s43?,
    val transitionFactory: qhe.a?,
    val precision: pma?,
    val bitmapConfig: Bitmap.Config?,
    val allowHardware: Boolean?,
    val allowRgb565: Boolean?,
    val memoryCachePolicy: r91?,
    val diskCachePolicy: r91?,
    val networkCachePolicy: r91?,
) {

    /**
     * All fifteen properties are compared with ==, so two nulls in the same slot count as equal.
     * This is the same field set that hashCode uses, so a new property must be added to both
     * methods. If it is left out of one, equal objects could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ImageOptions2) {
            return lifecycle == other.lifecycle &&
                sizeResolver == other.sizeResolver &&
                scale == other.scale &&
                interceptorDispatcher == other.interceptorDispatcher &&
                fetcherDispatcher == other.fetcherDispatcher &&
                decoderDispatcher == other.decoderDispatcher &&
                transformationDispatcher == other.transformationDispatcher &&
                transitionFactory == other.transitionFactory &&
                precision == other.precision &&
                bitmapConfig == other.bitmapConfig &&
                allowHardware == other.allowHardware &&
                allowRgb565 == other.allowRgb565 &&
                memoryCachePolicy == other.memoryCachePolicy &&
                diskCachePolicy == other.diskCachePolicy &&
                networkCachePolicy == other.networkCachePolicy
        }
        return false
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null receiver returns 0, so unset fields add nothing but still
        // shift the total by 31. For example, lifecycle hash 5 with sizeResolver hash 2 gives
        // 31*5+2 = 157 after this step. The Int arithmetic wraps silently on overflow.
        var result = lifecycle.hashCode()
        result = 31 * result + sizeResolver.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + interceptorDispatcher.hashCode()
        result = 31 * result + fetcherDispatcher.hashCode()
        result = 31 * result + decoderDispatcher.hashCode()
        result = 31 * result + transformationDispatcher.hashCode()
        result = 31 * result + transitionFactory.hashCode()
        result = 31 * result + precision.hashCode()
        result = 31 * result + bitmapConfig.hashCode()
        result = 31 * result + allowHardware.hashCode()
        result = 31 * result + allowRgb565.hashCode()
        result = 31 * result + memoryCachePolicy.hashCode()
        result = 31 * result + diskCachePolicy.hashCode()
        result = 31 * result + networkCachePolicy.hashCode()
        return result
    }
}
