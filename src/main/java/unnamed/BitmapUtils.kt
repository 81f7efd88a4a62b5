package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import java.io.InputStream

/**
 * Decoding photos at the size they are shown: the bounds are read first, then the photo is
 * decoded with a sample size that keeps it no smaller than asked.
 */
object BitmapUtils {

    /** The image's size as read from [stream] (which is consumed); null when it is no image. */
    fun getOptionsFromStream(stream: InputStream): BitmapFactory.Options? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeStream(stream, null, options)
        return options.takeIf { it.outWidth > 0 && it.outHeight > 0 }
    }

    /**
     * Turns bounds-only [options] into decode options for a [width] x [height] target: the
     * largest power-of-two sample size that still leaves the photo at least that big.
     */
    fun computeDecodeOptions(context: Context, options: BitmapFactory.Options, width: Int, height: Int) {
        var sampleSize = 1
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2
            }
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        options.inTargetDensity = context.resources.displayMetrics.densityDpi
    }
}
