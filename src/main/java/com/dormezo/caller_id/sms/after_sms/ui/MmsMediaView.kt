package com.dormezo.caller_id.sms.after_sms.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dormezo.utils.tryStartActivity

/**
 * Shows the picture of an MMS (an image, a GIF's first frame or a video's first frame); a tap
 * opens the media in a viewer app.
 */
class MmsMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    fun loadMedia(uri: Uri, mime: String) {
        val picture: Bitmap? = if (mime.startsWith("video/", ignoreCase = true)) videoFrame(uri) else null
        if (picture != null) setImageBitmap(picture) else setImageURI(uri)
        visibility = View.VISIBLE
        setOnClickListener {
            context.tryStartActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    fun clear() {
        setImageDrawable(null)
        setOnClickListener(null)
        visibility = View.GONE
    }

    private fun videoFrame(uri: Uri): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            retriever.frameAtTime
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }
}
