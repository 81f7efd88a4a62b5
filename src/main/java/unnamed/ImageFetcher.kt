/*
 * Contract for loading an image request into a load-state result; DEFAULT is DefaultImageFetcher.
 */
package unnamed

import androidx.compose.runtime.Stable
import kotlin.jvm.JvmField

@Stable
internal interface ImageFetcher {

    suspend fun loadImage(imageLoader: ImageLoader2, request: ImageRequest2): ImageLoadState.Result?

    companion object {
        @JvmField
        val DEFAULT: ImageFetcher = DefaultImageFetcher
    }
}
