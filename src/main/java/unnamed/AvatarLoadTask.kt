/*
 * Loads one avatar bitmap in the background, square at the size held in the shared IntRef, and
 * sets it on a carousel view. A failed load returns null and leaves the view unchanged. On success
 * the view gets the carousel's stroke width as its border.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import com.dormezo.utils.images.ImageAccessHelper
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref

class AvatarLoadTask(private val url: String, private val ref: Ref.IntRef, private val view: CircleImageView, private val carousel: AvatarCarousel) : AsyncTaskEx<Void?, Void?, Bitmap?>() {
    override fun doInBackground(vararg params: Void?): Bitmap? {
        return try {
            val bitmap = ImageAccessHelper.INSTANCE.getBitmap(url, ref.element, ref.element, true, true, true, false)
            bitmap
        } catch (e: Exception) { // ignore and return null
            null
        }
    }

    override fun onPostExecute(result: Bitmap?) {
        super.onPostExecute(result)
        if (result != null) {
            // The comparison is by reference, so the spinner is hidden only when the middle photo
            // itself shows a real avatar.
            if (view == carousel.middlePhoto) {
                carousel.spinnerView.visibility = View.INVISIBLE
            }
            view.setBorderWidth(carousel.strokeWidth)
            view.setImageBitmap(result)
        }
    }
}
