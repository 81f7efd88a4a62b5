/*
 * Pulls a Bitmap out of a status-bar notification. The large icon is tried first, either as an
 * Icon rendered through the context or as the legacy largeIcon field, and the EXTRA_PICTURE extra
 * is the fallback. Each extraction step catches any Throwable, logs it under a fixed tag and
 * returns null, so callers get either a bitmap or null.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.service.notification.StatusBarNotification

import javax.inject.Inject
import javax.inject.Singleton

import me.sync.common.debug.Debug

/**
 * Extracts raw Android notification icon objects.
 */
@Singleton
class NotificationIconHelper @Inject constructor(private val context: Context) {

    /**
     * Returns the first available notification large icon as an Android [Bitmap].
     */
    fun getLargeIconBitmap(sbn: StatusBarNotification?): Bitmap? =
            sbn?.extractLargeIcon()

    /**
     * Returns the first available notification picture as an Android [Bitmap].
     */
    fun getPicture(sbn: StatusBarNotification?): Bitmap? =
            sbn?.extractPicture()

    /**
     * Returns the first available notification Android [Bitmap].
     */
    fun getNotificationBitmap(sbn: StatusBarNotification): Bitmap? =
            getLargeIconBitmap(sbn) ?: getPicture(sbn)

    private fun StatusBarNotification.extractLargeIcon(): Bitmap? =
            try {
                // If the Icon is absent or renders to null, the deprecated largeIcon bitmap field
                // is used instead.
                notification.getLargeIcon()?.iconToBitmap() ?: notification.largeIcon
            } catch (e: Throwable) {
                logThrowable(e)
                null
            }

    private fun StatusBarNotification.extractPicture(): Bitmap? =
            try {
                notification.extras.getParcelable<Bitmap>(Notification.EXTRA_PICTURE)
            } catch (e: Throwable) {
                logThrowable(e)
                null
            }

    private fun Icon.iconToBitmap(): Bitmap? =
            try {
                loadDrawable(context)?.drawableToBitmap()
            } catch (e: Throwable) {
                logThrowable(e)
                null
            }

    private fun Drawable.drawableToBitmap(): Bitmap? {
        if (this is BitmapDrawable) {
            // A recycled bitmap can no longer be drawn, so it is treated as absent.
            return bitmap.takeIf { !it.isRecycled }
        }

        // Drawables without an intrinsic size, such as plain colors reporting -1, cannot size a
        // bitmap, so nothing is rendered.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) return null

        return Bitmap.createBitmap(
                intrinsicWidth,
                intrinsicHeight,
                Bitmap.Config.ARGB_8888
        ).also { bitmap ->
            val canvas = Canvas(bitmap)
            // Bounds must be set before drawing; otherwise the drawable paints into its default
            // empty bounds and the bitmap stays blank.
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }
    }

    companion object {
        private fun logThrowable(throwable: Throwable) {
            Debug.Logger2.logError("SbnIconHelper", "Failed to extract notification icon", throwable)
        }
    }
}
