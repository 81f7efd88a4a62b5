/*
 * Turns an in-memory Bitmap into an image fetch result. The Factory makes one fetcher per Bitmap,
 * and fetch wraps that Bitmap in a BitmapDrawable built with the request context's resources.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

class BitmapFetcher2(
    private val bitmap: Bitmap,
    private val options: ImageRequestOptions,
) : Fetcher2 {

    /**
     * The result is always marked unsampled and sourced from memory, since the Bitmap is used as
     * given.
     */
    override suspend fun fetch(): FetchResult = ImageFetchResult(
        image = BitmapDrawable(options.context.resources, bitmap).toImage(),
        isSampled = false,
        dataSource = DataSource2.MEMORY
    )

    class Factory : Fetcher2.Factory<Bitmap> {
        override fun create(data: Bitmap, options: ImageRequestOptions, imageLoader: ImageLoader2): Fetcher2 {
            return BitmapFetcher2(data, options)
        }
    }
}
