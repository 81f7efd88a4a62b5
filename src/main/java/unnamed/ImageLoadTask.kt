package unnamed

import android.graphics.Bitmap
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.images.ImageAccessHelper

/**
 * Loads the image at [url] (memory cache, disk cache, then download) at avatar size off the main
 * thread. The loaded bitmap stays in [result], so a cell rebound to the same URL can reuse it.
 */
open class ImageLoadTask(val url: String?) : AsyncTaskEx<Void, Void, Bitmap?>() {

    @Volatile
    var result: Bitmap? = null

    val isFinished: Boolean
        get() = status == Status.FINISHED

    override fun doInBackground(vararg params: Void): Bitmap? {
        val size = App.getAppContext().resources.getDimensionPixelSize(R.dimen.social_login_avatar_size)
        return ImageAccessHelper.INSTANCE.getBitmap(url, size, size, true, true, true, false).also { result = it }
    }
}
