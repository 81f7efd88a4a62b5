/*
 * Serves a Drawable that is already in memory as an image fetch result. Vector drawables are
 * rasterized into a bitmap using the request's size, scale and bitmap config, and any other
 * drawable passes through as it is. The result is always reported as coming from memory.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class DrawableFetcher(
    private val data: Drawable,
    private val options: ImageRequestOptions,
) : Fetcher2 {
    override suspend fun fetch(): FetchResult? {
        val useCompatVectorFallback = ImageUtils2.isVector(data)
        val drawable = if (useCompatVectorFallback) {
            // INEXACT precision lets the converter return a bitmap that does not match the
            // requested size exactly.
            val bitmap = DrawableBitmaps.convert(
                drawable = data,
                config = options.getBitmapConfig(),
                size = options.size,
                scale = options.scale,
                allowInexactSize = (options.precision == MatchType.INEXACT),
            )
            BitmapDrawable(options.context.resources, bitmap)
        } else {
            data
        }
        return ImageFetchResult(
            image = drawable.toImage(),
            isSampled = useCompatVectorFallback, // rasterized vectors are reported as sampled
            dataSource = DataSource2.MEMORY,
        )
    }

    /**
     * Creates a fetcher for any Drawable without using the image loader.
     */
    class Factory : FetcherFactory<Drawable> {
        override fun create(
            data: Drawable,
            options: ImageRequestOptions,
            imageLoader: ImageLoader2,
        ): Fetcher2 {
            return DrawableFetcher(data, options)
        }
    }
}
