/*
 * Before each draw, walks a view hierarchy and replaces any ImageView bitmap larger than 16 MiB
 * with a copy whose longer side is 2048 pixels. If no copy can be made, it clears the image
 * instead. scheduleDownscale registers a pre-draw listener on the root, and each pre-draw pass
 * calls downscaleTree. downscaleTree recurses through ViewGroup children and hands each ImageView
 * to downscaleImage, which calls downscaleBitmap.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import kotlin.math.roundToInt

object BitmapDownscaler {
    private fun downscaleBitmap(bitmap: Bitmap): Bitmap? {
        // The scale maps the longer side to 2048, and each side is clamped to at least 1; for
        // example, 4000x3000 gives a scale of 0.512 and a result of 2048x1536.
        val scale = 2048f / maxOf(bitmap.width, bitmap.height)
        val targetWidth = maxOf(1, (bitmap.width * scale).roundToInt())
        val targetHeight = maxOf(1, (bitmap.height * scale).roundToInt())

        return try {
            // Hardware bitmaps give null, and so does any throwable from scaling, which makes the
            // caller clear the image rather than keep the large one.
            if (bitmap.config == Bitmap.Config.HARDWARE) {
                null
            } else {
                Bitmap.createScaledBitmap(
                    bitmap,
                    targetWidth,
                    targetHeight,
                    true
                )
            }
        } catch (e: Throwable) {
            null
        }
    }

    private fun downscaleImage(imageView: ImageView) {
        val drawable = imageView.drawable as? BitmapDrawable ?: return
        val originalBitmap = drawable.bitmap ?: return

        // Bitmaps at or under 16 MiB are left as they are; for example, a 2048x2048 ARGB_8888
        // bitmap is exactly 16 MiB and stays.
        if (originalBitmap.byteCount <= 16 * 1024 * 1024) {
            return
        }

        val scaledBitmap = downscaleBitmap(originalBitmap)
        val originalWidth = originalBitmap.width
        val originalHeight = originalBitmap.height
        val originalBytes = originalBitmap.byteCount

        if (scaledBitmap != null) {
            imageView.setImageBitmap(scaledBitmap)
        } else {
            imageView.setImageDrawable(null)
        }
    }

    fun downscaleTree(view: View) {
        if (view is ImageView) {
            downscaleImage(view)
        }

        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                downscaleTree(view.getChildAt(index))
            }
        }
    }

    fun scheduleDownscale(root: View) {
        root.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Once the root is detached, the listener removes itself if the observer is
                    // still alive; returning true lets the draw go ahead in both branches.
                    if (!root.isAttachedToWindow) {
                        root.viewTreeObserver?.takeIf { observer -> observer.isAlive }
                            ?.removeOnPreDrawListener(this)
                        return true
                    }

                    downscaleTree(root)
                    return true
                }
            }
        )
    }
}
