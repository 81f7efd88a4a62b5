package unnamed

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.WorkerThread
import com.dormezo.utils.images.ImageAccessHelper

/**
 * Loads the Me card's photo at the given size: the local photo waiting to be saved ([imageId], a
 * file path) when there is one, else the card's image ([imageUri]), downloaded only when it is a
 * network's image.
 */
class MeCardImageLoader(
    context: Context,
    val imageUri: String?,
    val imageId: String?,
    val isNetworkImage: Boolean,
    private val imageSize: Int
) : AsyncLoaderBase<Bitmap>(context) {

    @WorkerThread
    override fun loadInBackground(): Bitmap? {
        val images = ImageAccessHelper.INSTANCE
        if (!imageId.isNullOrEmpty()) {
            images.getBitmapFromDevicePath(imageId, imageSize, imageSize, true, true)?.let { return it }
        }
        return images.getBitmap(imageUri, imageSize, imageSize, true, true, isNetworkImage, false)
    }
}
