package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.media.FaceDetector
import java.io.InputStream
import android.media.ExifInterface
import android.net.Uri
import java.io.IOException

object BitmapUtils2 {
    /** How a decode is sized against the requested size: to fit inside it, or down to no less than it. */
    enum class ScaleMode {
        FIT,
        UP_TO_REQUIRED_SIZE
    }

    /** Bounds of the image in [bytes] (nothing decoded), or null when they are not an image. */
    @JvmStatic
    fun getOptionsFromBytes(bytes: ByteArray): BitmapFactory.Options? =
        boundsOptions().also { BitmapFactory.decodeByteArray(bytes, 0, bytes.size, it) }.takeIf { it.outWidth > 0 }

    @JvmStatic
    fun getOptionsFromFile(filePath: String?): BitmapFactory.Options? =
        filePath?.let { path -> boundsOptions().also { BitmapFactory.decodeFile(path, it) }.takeIf { it.outWidth > 0 } }

    @JvmStatic
    fun getOptionsFromResource(resources: Resources, resId: Int): BitmapFactory.Options? =
        boundsOptions().also { BitmapFactory.decodeResource(resources, resId, it) }.takeIf { it.outWidth > 0 }

    @JvmStatic
    fun getOptionsFromUri(context: Context, uri: Uri): BitmapFactory.Options? = try {
        context.contentResolver.openInputStream(uri)?.use { stream ->
            boundsOptions().also { BitmapFactory.decodeStream(stream, null, it) }.takeIf { it.outWidth > 0 }
        }
    } catch (e: IOException) {
        null
    }

    /** Options that decode the file at [filePath] sampled down to fit [width] x [height]; null when it is no image. */
    @JvmStatic
    fun getSampledOptions(context: Context, filePath: String, width: Int, height: Int): BitmapFactory.Options? =
        getOptionsFromFile(filePath)?.also { prepareOptions(context, it, width, height, false) }

    /** Readies bounds [options] for decoding sampled down to fit the requested size. */
    @JvmStatic
    fun prepareOptions(context: Context, options: BitmapFactory.Options, requestedWidth: Int, requestedHeight: Int, convertToMutable: Boolean) =
        prepareScaledOptions(context, options, requestedWidth, requestedHeight, convertToMutable, ScaleMode.FIT)

    @JvmStatic
    fun prepareResourceOptions(context: Context, options: BitmapFactory.Options, requestedWidth: Int, requestedHeight: Int) =
        prepareOptions(context, options, requestedWidth, requestedHeight, false)

    /**
     * Readies bounds [options] for decoding: the power-of-two sample size that makes the image fit inside the
     * requested size (FIT), or the largest that keeps it no smaller than that size (UP_TO_REQUIRED_SIZE). A size of 0
     * or less decodes the full image.
     */
    @JvmStatic
    fun prepareScaledOptions(context: Context, options: BitmapFactory.Options, requestedWidth: Int, requestedHeight: Int, convertToMutable: Boolean, scaleMode: ScaleMode) {
        var sampleSize = 1
        if (requestedWidth > 0 && requestedHeight > 0 && options.outWidth > 0 && options.outHeight > 0) {
            when (scaleMode) {
                ScaleMode.FIT -> while (options.outWidth / sampleSize > requestedWidth || options.outHeight / sampleSize > requestedHeight) sampleSize *= 2
                ScaleMode.UP_TO_REQUIRED_SIZE -> while (options.outWidth / (sampleSize * 2) >= requestedWidth && options.outHeight / (sampleSize * 2) >= requestedHeight) sampleSize *= 2
            }
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        options.inMutable = convertToMutable
    }

    /** The clockwise rotation in degrees that the image's EXIF orientation asks for, or -1 when it can't be read. */
    @JvmStatic
    fun getRotation(context: Context, uri: Uri): Int = try {
        context.contentResolver.openInputStream(uri)?.use { stream ->
            when (ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } ?: -1
    } catch (e: IOException) {
        -1
    }

    /** [bitmap] turned clockwise by [degrees]; [recycle] frees the original. */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, degrees: Int, recycle: Boolean): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (recycle && rotated !== bitmap) bitmap.recycle()
        return rotated
    }

    private fun boundsOptions() = BitmapFactory.Options().apply { inJustDecodeBounds = true }

    /** A copy of [bitmap] with its corners rounded to [radius] pixels; [recycle] frees the original. */
    @JvmStatic
    fun roundCorners(bitmap: Bitmap, radius: Float, recycle: Boolean): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(output).drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius, radius, paint)
        if (recycle) bitmap.recycle()
        return output
    }

    /**
     * A new bitmap holding the mirror image of [bitmap] along its vertical axis.
     */
    fun flipHorizontal(bitmap: Bitmap): Bitmap {
        val matrix = Matrix().apply { preScale(-1f, 1f) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }

    /**
     * The faces found in [bitmap] (at most [MAX_FACES]), each as the square around the eyes'
     * midpoint, in the bitmap's coordinates. Empty when none is found.
     */
    fun detectFaces(context: Context, bitmap: Bitmap): Array<RectF> {
        // The detector takes RGB_565 bitmaps of even width only.
        val width = bitmap.width and 1.inv()
        if (width < 2 || bitmap.height < 2) return emptyArray()
        val input = Bitmap.createBitmap(width, bitmap.height, Bitmap.Config.RGB_565)
        Canvas(input).drawBitmap(bitmap, 0f, 0f, null)
        val faces = arrayOfNulls<FaceDetector.Face>(MAX_FACES)
        val count = FaceDetector(width, bitmap.height, MAX_FACES).findFaces(input, faces)
        input.recycle()
        val midPoint = PointF()
        return faces.take(count).filterNotNull().map { face ->
            face.getMidPoint(midPoint)
            val half = face.eyesDistance()
            RectF(midPoint.x - half, midPoint.y - half, midPoint.x + half, midPoint.y + half)
        }.toTypedArray()
    }

    /**
     * [bitmap] cropped to the shape of [width] x [height] and scaled to that size. The crop is
     * centred on the [faces] when there are any, else on the middle of the bitmap.
     */
    fun cropAroundFaces(bitmap: Bitmap, width: Int, height: Int, faces: Array<RectF>, recycle: Boolean): Bitmap {
        if (width <= 0 || height <= 0) return bitmap
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val cropWidth = (width / scale).toInt().coerceIn(1, bitmap.width)
        val cropHeight = (height / scale).toInt().coerceIn(1, bitmap.height)
        val focus = faces.takeIf { it.isNotEmpty() }
            ?.reduce { union, face -> RectF(union).apply { union(face) } }
        val centerX = focus?.centerX() ?: (bitmap.width / 2f)
        val centerY = focus?.centerY() ?: (bitmap.height / 2f)
        val left = (centerX - cropWidth / 2f).toInt().coerceIn(0, bitmap.width - cropWidth)
        val top = (centerY - cropHeight / 2f).toInt().coerceIn(0, bitmap.height - cropHeight)
        val cropped = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight)
        val result = Bitmap.createScaledBitmap(cropped, width, height, true)
        if (cropped != result && cropped != bitmap) cropped.recycle()
        if (recycle && bitmap != result) bitmap.recycle()
        return result
    }

    private const val MAX_FACES = 3

    /**
     * A blurred copy of [bitmap], first shrunk by [scale] and then averaged over [radius] pixels in
     * each direction (a horizontal and a vertical box pass).
     */
    fun stackBlur(bitmap: Bitmap, scale: Float, radius: Int): Bitmap {
        val w = maxOf(1, (bitmap.width / scale).toInt())
        val h = maxOf(1, (bitmap.height / scale).toInt())
        val small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        boxPass(pixels, w, h, radius, 1, w)
        boxPass(pixels, h, w, radius, w, 1)
        small.setPixels(pixels, 0, w, 0, 0, w, h)
        return small
    }

    /** Averages each of [lines] lines of [length] pixels (step [step], lines [lineStep] apart) over a window of 2*radius+1. */
    private fun boxPass(pixels: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            val start = l * lineStep
            for (i in 0 until length) line[i] = pixels[start + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                pixels[start + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }


    /** The image's size as read from [stream] (which is consumed); null when there is no image. */
    fun getOptionsFromStream(stream: InputStream?): BitmapFactory.Options? {
        stream ?: return null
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
