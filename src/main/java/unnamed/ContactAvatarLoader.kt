/*
 * Builds a square, circular contact avatar bitmap of a requested size. loadAvatar picks a source
 * image from the contact's flags and photo URI. Flagged or photo-less contacts get a bundled icon,
 * decoded by decodeDrawable, centred at 60% on a coloured disc. A photo is loaded and clipped to a
 * circle. Resource decoding falls back to drawableToBitmap whenever the bitmap decoders fail or
 * return null, so vector resources still yield a bitmap.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.core.graphics.toColorInt
import coil3.BitmapImage
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.allowHardware
import com.bralero.call.master.dial.contacts.R

object ContactAvatarLoader {

    /**
     * Configura el [ImageDecoder] para usar memoria de software
     * en lugar de memoria de hardware.
     */
    private fun configureAllocator(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        // Software allocation keeps the decoded bitmap drawable onto the software Canvas built in
        // loadAvatar; hardware bitmaps cannot be drawn there.
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    }

    /**
     * Decodes a drawable resource into a bitmap, trying the platform decoders first and
     * rasterizing through drawableToBitmap if they fail.
     */
    fun decodeDrawable(context: Context, @DrawableRes drawableId: Int): Bitmap {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source: ImageDecoder.Source = ImageDecoder.createSource(context.resources, drawableId)
                ImageDecoder.decodeBitmap(source)
            } else {
                // decodeResource returns null for resources it cannot decode as a bitmap, such as
                // vectors, which then go through drawableToBitmap.
                BitmapFactory.decodeResource(context.resources, drawableId)
                    ?: drawableToBitmap(context, drawableId)
            }
        } catch (e: Exception) {
            // Any exception, such as ImageDecoder rejecting a vector resource, falls back to
            // rasterizing the drawable.
            drawableToBitmap(context, drawableId)
        }
    }

    /**
     * Returns a size-by-size avatar bitmap, or null if any step throws.
     */
    suspend fun loadAvatar(
        context: Context,
        contact: Contact2?,
        phoneNumber: String,
        size: Int
    ): Bitmap? {
        return try {
            // With a null contact, all three flags are false and remoteUri is null, so the
            // unknown-number icon is used.
            val isSuspicious = contact != null && contact.isFraud
            val isSpammer = contact != null && (contact.spamCount > 0 || contact.isBigSpammer)
            val isBusiness = contact != null && contact.isBusiness
            val remoteUri = contact?.photoUri

            // Fraud or spam flags win even when a photo URI exists, so flagged contacts never show
            // their photo.
            val originalBitmap: Bitmap? = when{
                isSuspicious || isSpammer -> decodeDrawable(context, R.drawable.ic_dialer_spammer)
                remoteUri == null -> {
                    if (isBusiness) {
                        decodeDrawable(context, R.drawable.ic_building)
                    } else if (phoneNumber.isUnknownNumber()) {
                        decodeDrawable(context, R.drawable.ic_dialer_unknown)
                    } else if (phoneNumber.isBlankString()) {
                        decodeDrawable(context, R.drawable.ic_dialer_unknown)
                    } else { decodeDrawable(context, R.drawable.ic_dialer_unknown) }
                }
                else -> {
                    val uri = Uri.parse(remoteUri)
                    // Web URIs are fetched through Coil; any other scheme goes through the content
                    // resolver.
                    if (uri.scheme == "http" || uri.scheme == "https") {
                        val request = ImageRequest.Builder(context)
                            .data(uri)
                            .allowHardware(false)
                            .build()

                        // If the request fails or yields a non-bitmap image, the cast throws and
                        // the outer catch returns null.
                        val result = ImageLoader(context).execute(request)
                        (result.image as BitmapImage).bitmap
                    }
                    else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val source = ImageDecoder.createSource(context.contentResolver, uri)
                            ImageDecoder.decodeBitmap(source, ::configureAllocator)
                        } else {
                            val inputStream = context.contentResolver.openInputStream(uri)
                            // A null stream or undecodable data gives a null bitmap, which then
                            // fails the !! below and ends as a null result.
                            inputStream.use { BitmapFactory.decodeStream(it) }
                        }
                    }
                }
            }

            val resultBitmap = createBitmap(size, size)
            val canvas = Canvas(resultBitmap)

            // This is exactly the set of cases where the when chose a bundled icon, so
            // originalBitmap is an icon here.
            if (remoteUri == null || isSuspicious || isSpammer) {
                val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    // Colour priority: suspicious over spammer over business, with a default for
                    // plain unknown contacts.
                    color = when {
                        isSuspicious -> "#B71C1C".toColorInt()
                        isSpammer -> "#FF4A4A".toColorInt()
                        isBusiness -> "#F7B400".toColorInt()
                        else -> "#FF2196F3".toColorInt()
                    }
                }
                canvas.drawCircle(size / 2f, size / 2f, size / 2f, bgPaint)

                // For size 100: iconSize is 60, so iconLeft and iconTop are 20, and the icon fills
                // the rectangle from 20 to 80.
                val iconSize = size * 0.6f
                val iconLeft = (size - iconSize) / 2f
                val iconTop = (size - iconSize) / 2f
                val destRect = RectF(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize)

                // The icon is first padded to a square so drawing it into the square destRect
                // keeps its aspect ratio.
                val tintedIcon = centerCropSquare(originalBitmap!!, size)
                canvas.drawBitmap(tintedIcon, null, destRect, null)
            } else {
                // The photo is stretched to size by size without keeping its aspect ratio before
                // being used as a shader.
                val shader = BitmapShader(
                    originalBitmap!!.scale(size, size),
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
                )

                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    this.shader = shader
                }

                val rect = RectF(0f, 0f, size.toFloat(), size.toFloat())
                // Corner radii of half the side turn the rounded rectangle into a full circle.
                canvas.drawRoundRect(rect, size * 0.5f, size * 0.5f, paint)
            }

            resultBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Fits the input inside a transparent size-by-size square, centred. For a 200x100 input and
     * size 60, it scales to 60x30 and is drawn at top 15. Integer division truncates.
     */
    private fun centerCropSquare(input: Bitmap, size: Int): Bitmap {
        // The longer side is scaled to [size]; the other keeps the aspect ratio.
        val scaledWidth = if (input.width > input.height) size else input.width * size / input.height
        val scaledHeight = if (input.height >= input.width) size else input.height * size / input.width
        val scaled = input.scale(scaledWidth, scaledHeight)

        val result = createBitmap(size, size)
        val canvas = Canvas(result)
        val left = (size - scaled.width) / 2f
        val top = (size - scaled.height) / 2f
        canvas.drawBitmap(scaled, left, top, null)

        return result
    }

    /**
     * Throws IllegalStateException if the resource cannot be loaded.
     */
    fun drawableToBitmap(context: Context, @DrawableRes drawableId: Int): Bitmap {
        val drawable: Drawable? = AppCompatResources.getDrawable(context, drawableId)

        if (drawable == null) {
            error("Drawable not found")
        }

        // Drawables without an intrinsic size report a non-positive value and get 100 pixels
        // instead.
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 100
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 100

        drawable.setBounds(0, 0, width, height)
        val bitmap = createBitmap(width, height)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)

        return bitmap
    }


}
