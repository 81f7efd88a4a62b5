/*
 * Flags spam notifications by comparing their icons with a reference drawable through a 64-bit
 * difference hash. isSpam gathers the subclass's extra bitmaps, the person icons from the
 * notification extras, and the large and small icons, with loaded icons rendered to 128x128 on
 * black, then reports spam at the first bitmap within the Hamming threshold of the reference hash
 * or accepted by isSpamBitmap. The reference hash is built once, lazily, from referenceResId; when
 * that fails, only isSpamBitmap can flag anything. All gathered bitmaps are recycled afterwards,
 * and any error yields false.
 */
package unnamed

import android.app.Person
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Parcelable
import android.service.notification.StatusBarNotification
import androidx.annotation.DrawableRes
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale

import me.sync.common.debug.Debug

abstract class ReferenceIconFilter(val context: Context) {

    protected abstract val logTag: String

    @get:DrawableRes
    protected abstract val referenceResId: Int

    /**
     * Computed on first access and cached, including a null result when the resource is missing or
     * decoding fails, so a broken reference is not retried.
     */
    private val referenceDHash: Long? by lazy {
        try {
            // inScaled = false decodes the resource at its stored pixel size instead of scaling it
            // for screen density.
            val options = BitmapFactory.Options().apply { inScaled = false }
            val bitmap = BitmapFactory.decodeResource(context.resources, referenceResId, options)

            if (bitmap == null) {
                Debug.Logger2.logInfo(logTag, "referenceDHash: reference drawable not found")
                return@lazy null
            }

            // Drawn onto a 128x128 black canvas like toNormalizedBitmap does, so reference and
            // candidate hashes come from the same normalization; transparent areas become black.
            val size = 128
            val scaledBitmap = createBitmap(size, size)
            val canvas = Canvas(scaledBitmap)
            canvas.drawColor(Color.BLACK)
            canvas.drawBitmap(bitmap, null, Rect(0, 0, size, size), null)
            // The decoded source is no longer needed once drawn onto the canvas.
            bitmap.recycle()
            val hash = computeDHash(scaledBitmap)
            scaledBitmap.recycle()
            hash
        } catch (t: Throwable) {
            Debug.Logger2.logError(logTag, "referenceDHash: failed to build reference hash", t)
            null
        }
    }

    // Difference hash: one bit per horizontally adjacent pixel pair of a 9x8 downscale
    private fun computeDHash(bmp: Bitmap): Long {
        // Nine columns give eight left/right comparisons per row, and eight rows give exactly 64
        // bits, filling the Long; the first comparison ends up in the highest bit.
        val w = 9
        val h = 8

        var resBitmap: Bitmap?

        resBitmap = bmp.scale(w, h)

        var bits = 0L

        try {
            for (y in 0 until h) {
                for (x in 0 until w - 1) {
                    val leftPixel = resBitmap.getPixel(x, y)
                    val rightPixel = resBitmap.getPixel(x + 1, y)
                    // Shifting before setting moves earlier bits up; a bit is 1 when the left
                    // pixel is brighter, e.g. luminance 200 beside 100 gives 1, while equal values
                    // give 0.
                    bits = bits shl 1
                    if (luminance(leftPixel) > luminance(rightPixel)) {
                        bits = bits or 1
                    }
                }
            }
        } finally {
            // Recycled even if reading a pixel throws.
            resBitmap.recycle()
        }

        return bits
    }

    /**
     * Counts the differing bits between two hashes: 0 means identical, 64 means every bit differs.
     */
    private fun hammingDistance(a: Long, b: Long): Int = (a xor b).countOneBits()

    // Rec. 709 luma weights
    private fun luminance(color: Int): Int {
        // Takes the 8-bit channels of an ARGB int and ignores alpha; the integer weights sum to
        // 10000, so white gives 255 and pure red gives 255*2126/10000 = 54.
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        return (r * 2126 + g * 7152 + b * 722) / 10000
    }

    /**
     * Largest Hamming distance, out of 64 bits, still counted as a match; subclasses may change
     * it.
     */
    protected open fun getSpamDistanceThreshold(): Int = 5

    protected val referenceHash: Long? get() = referenceDHash

    /**
     * Bitmaps returned here are checked as given, without normalization, and isSpam recycles them
     * afterwards.
     */
    protected open fun getExtraBitmaps(sbn: StatusBarNotification): List<Bitmap> = emptyList()

    /**
     * With the default threshold a distance of 5 matches and 6 does not; with no reference hash
     * the result is always false.
     */
    fun isSimilarToReference(bmp: Bitmap): Boolean {
        val refHash = referenceHash
        if (refHash != null) {
            val candHash = computeDHash(bmp)
            val dist = hammingDistance(candHash, refHash)
            Debug.Logger2.logDebug(logTag, "dHash distance = $dist")
            if (dist <= getSpamDistanceThreshold()) {
                return true
            }
        }
        return false
    }

    /**
     * The returned bitmap belongs to the caller; isSpam recycles it after checking.
     */
    protected fun toNormalizedBitmap(drawable: Drawable): Bitmap? = try {
        val size = 128
        val scaledBitmap = createBitmap(size, size)
        val canvas = Canvas(scaledBitmap)
        canvas.drawColor(Color.BLACK)
        drawable.setBounds(0, 0, size, size)

        if (drawable is BitmapDrawable) {
            drawable.draw(canvas)
            Debug.Logger2.logDebug(logTag, "toNormalizedBitmap: BitmapDrawable — no tint, black bg")
        } else {
            // Non-bitmap drawables such as vector icons are tinted white, so their shape shows
            // white on black whatever their own colours.
            drawable.setTint(Color.WHITE)
            drawable.draw(canvas)
            Debug.Logger2.logDebug(logTag, "toNormalizedBitmap: ${drawable::class.java.simpleName} — tinted white, black bg")
        }

        scaledBitmap
    } catch (t: Throwable) {
        Debug.Logger2.logError(logTag, "Failed to normalize drawable bitmap", t)
        null
    }

    private fun loadIconBitmap(icon: Icon): Bitmap? = try {
        // A drawable that fails to load is skipped without logging
        val drawable = runCatching { icon.loadDrawable(context) }.getOrNull() ?: return null
        toNormalizedBitmap(drawable)
    } catch (t: Throwable) {
        Debug.Logger2.logError(logTag, "Failed to normalize icon bitmap", t)
        null
    }

    private fun getPersonIcons(sbn: StatusBarNotification): List<Icon> {
        // Person objects in notification extras need API 28; older versions report no person
        // icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return emptyList()

        val extras = sbn.notification.extras ?: return emptyList()
        return try {
            val result = mutableListOf<Icon>()

            // From API 33 the typed getParcelable overloads are used; older versions use the
            // deprecated untyped calls with a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The call person comes first, then the people list; persons without an icon are
                // skipped.
                val callPerson = extras.getParcelable("android.callPerson", Person::class.java)
                callPerson?.icon?.let { result += it }

                val peopleList = extras.getParcelableArrayList("android.people.list", Person::class.java)
                if (peopleList != null) {
                    result += peopleList.mapNotNull { it.icon }
                }
            } else {
                @Suppress("DEPRECATION")
                (extras.getParcelable<Parcelable>("android.callPerson") as? Person)?.icon?.let { result += it }

                @Suppress("DEPRECATION")
                val peopleList = extras.getParcelableArrayList<Person>("android.people.list")
                if (peopleList != null) {
                    result += peopleList.mapNotNull { it.icon }
                }
            }

            result
        } catch (t: Throwable) {
            Debug.Logger2.logError(logTag, "Failed to extract person icons from notification extras", t)
            emptyList()
        }
    }

    /**
     * Subclass hook for extra per-bitmap checks; the default never flags anything.
     */
    open fun isSpamBitmap(bmp: Bitmap): Boolean = false

    open fun isSpam(sbn: StatusBarNotification): Boolean {
        try {
            val notification = sbn.notification ?: return false

            // This order sets the index in the log: extra bitmaps, then person icons, the large
            // icon and the small icon; icons that fail to load are left out.
            val allBitmaps = buildList {
                addAll(getExtraBitmaps(sbn))
                addAll(
                    getPersonIcons(sbn)
                        .mapNotNull { loadIconBitmap(it) }
                )
                notification.getLargeIcon()?.let { loadIconBitmap(it)?.let(::add) }
                notification.smallIcon?.let { loadIconBitmap(it)?.let(::add) }
            }

            // No bitmaps to compare means not spam.
            if (allBitmaps.isEmpty()) return false

            try {
                // Stops at the first match; the non-local return still runs the finally block, so
                // every bitmap is recycled on both outcomes.
                allBitmaps.forEachIndexed { index, bmp ->
                    if (isSimilarToReference(bmp) ||
                        isSpamBitmap(bmp)
                    ) {
                        Debug.Logger2.logDebug(logTag, "Spam detected (icon $index)")
                        return true
                    }
                }
            } finally {
                // Bitmaps from getExtraBitmaps are recycled here too, so they must not be used
                // after isSpam returns.
                allBitmaps.forEach { it.recycle() }
            }
        } catch (t: Throwable) {
            // Any error, including one thrown while recycling, is logged and reported as not spam.
            Debug.Logger2.logError(logTag, "Error detecting spam icon", t)
        }
        return false
    }

    companion object
}
