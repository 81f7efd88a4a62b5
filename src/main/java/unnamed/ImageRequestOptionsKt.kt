package unnamed

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle

import unnamed.ImageResultState.Factory

/**
 * With the NONE default, results appear without a transition unless one is set.
 */
private val transitionFactoryKey = Extras.Key<ImageResultState.Factory>(
    default = ImageResultState.Factory.NONE,
)

/**
 * The transition to use to animate to the result of this request.
 */
val ImageRequest2.transitionFactory: Factory
    get() = getExtra(transitionFactoryKey)

/**
 * Sets the transition to use to animate to the result of this request.
 */
fun ImageRequest2.Builder.transitionFactory(factory: Factory): ImageRequest2.Builder {
    // A later call replaces the earlier value, so crossfade and transitionFactory override each
    // other.
    extras[transitionFactoryKey] = factory
    return this
}

/**
 * Sets a crossfade transition with the given duration; a non-positive duration disables it.
 */
fun ImageRequest2.Builder.crossfade(durationMillis: Int): ImageRequest2.Builder {
    return transitionFactory(crossfadeFactory(durationMillis))
}

/**
 * The [Bitmap.Config] to use when creating the bitmap for this request.
 */
private val bitmapConfigKey = Extras.Key<Bitmap.Config>(default = ImageUtils2.getDefaultConfig())

/**
 * Exposes the private key so Extras can be read or set outside this file.
 */
val Extras.Key.Companion.bitmapConfig: Extras.Key<Bitmap.Config>
    get() = bitmapConfigKey

val ImageRequest2.bitmapConfig: Bitmap.Config
    get() = getExtra(bitmapConfigKey)

val ImageRequestOptions.bitmapConfig: Bitmap.Config
    get() = getExtra(bitmapConfigKey)

/**
 * The [ColorSpace] to use for this request.
 */
@get:RequiresApi(Build.VERSION_CODES.O)
val ImageRequestOptions.colorSpace: ColorSpace?
    get() = getExtra(colorSpaceKey)

private val colorSpaceKey = Extras.Key<ColorSpace?>(
    default = ImageUtils2.getColorSpace()
)

/**
 * Should bitmaps be loaded with alpha pre-multiplied?
 *
 * @see [Bitmap.isPremultiplied]
 */
val ImageRequestOptions.premultipliedAlpha: Boolean
    get() = getExtra(premultipliedAlphaKey)

private val premultipliedAlphaKey = Extras.Key(
    default = true,
)

/**
 * With a null default, no lifecycle is attached unless a builder sets one.
 */
private val lifecycleKey = Extras.Key<Lifecycle?>(default = null)

/**
 * The [Lifecycle] of this request.
 */
val ImageRequest2.lifecycle: Lifecycle?
    get() = getExtra(lifecycleKey)

/**
 * Set whether the request can use [Bitmap.Config.HARDWARE] bitmaps.
 */
fun ImageRequest2.Builder.allowHardware(enable: Boolean): ImageRequest2.Builder {
    extras[allowHardwareKey] = enable
    return this
}

/**
 * Hardware bitmaps are allowed unless a request turns them off.
 */
private val allowHardwareKey = Extras.Key(default = true)

val ImageRequest2.allowHardware: Boolean
    get() = getExtra(allowHardwareKey)

/**
 * Whether this request may use [Bitmap.Config.RGB_565].
 *
 * Defaults is false.
 */
private val allowRgb565Key = Extras.Key(default = false)

val Extras.Key.Companion.allowRgb565: Extras.Key<Boolean>
    get() = allowRgb565Key

val ImageRequest2.allowRgb565: Boolean
    get() = getExtra(allowRgb565Key)

val ImageRequestOptions.allowRgb565: Boolean
    get() = getExtra(allowRgb565Key)

fun crossfadeFactory(durationMillis: Int): Factory {
    // For example, 300 gives a 300 ms crossfade, while 0 or -1 gives NONE.
    return if (durationMillis > 0) {
        CrossfadeTransition.Factory(durationMillis)
    } else {
        Factory.NONE
    }
}
