/*
 * Decides whether an icon bitmap shows spam by running ML Kit text recognition on a white-backed
 * 512x512 copy and looking for SPAM in any letter case. The recognizer client is built on first
 * use and then reused. Any failure or timeout counts as not spam.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.calleridsdk.notifications.R
import me.sync.common.debug.Debug

/**
 * Один инстанс на приложение.
 * TextRecognizer из ML Kit создаётся один раз через lazy и переиспользуется.
 */
@Singleton
class SpamIconMatcher2 @Inject constructor(
    context: Context
) : ReferenceIconFilter(context) {

    override val referenceResId: Int = R.drawable.ic_ey_spam
    override val logTag: String = "EyeconSpamIconMatcher"

    val recognizer: TextRecognizer by lazy {
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    }

    /**
     * Tasks.await blocks for up to five seconds, so this belongs off the main thread; a timeout or
     * error lands in the catch and returns false.
     */
    override fun isSpamBitmap(bmp: Bitmap): Boolean {
        return try {
            val resizedForOcr = scaleTo512(bmp)
            try {
                val image = InputImage.fromBitmap(resizedForOcr, 0)
                val task = recognizer.process(image)
                val visionText = Tasks.await(task, 5000L, TimeUnit.MILLISECONDS)
                val text = visionText.text.uppercase()
                if ("SPAM" in text) {
                    Debug.Logger2.logDebug(logTag, "OCR: 'SPAM' detected in icon text")
                    true
                } else {
                    Debug.Logger2.logDebug(logTag, "OCR: text=\"$text\"")
                    false
                }
            } finally {
                // Only the scaled copy is recycled; the caller's bitmap stays usable.
                resizedForOcr.recycle()
            }
        } catch (t: Throwable) {
            Debug.Logger2.logError(logTag, "OCR: failed", t)
            false
        }
    }

    fun scaleTo512(bmp: Bitmap): Bitmap {
        val targetSize = 512
        val out = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawColor(Color.WHITE)
        // The whole source is stretched to 512x512 without keeping its aspect ratio; for example,
        // a 48x96 icon grows about 10.7 times wide and 5.3 times tall, and the white fill shows
        // behind transparent pixels.
        canvas.drawBitmap(
            bmp,
            Rect(0, 0, bmp.width, bmp.height),
            Rect(0, 0, targetSize, targetSize),
            null
        )
        return out
    }

    companion object
}
