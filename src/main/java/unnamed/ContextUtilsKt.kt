/*
 * Helpers on Context and Resources: memory-based sizing values read from ActivityManager, drawable
 * loading that throws instead of returning null, lifecycle lookup through wrapped contexts, and
 * XML drawable inflation that first checks for a root tag.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.XmlRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Returns 0.15 on low-RAM devices and 0.2 otherwise, including when the service is missing and the
 * !! throws.
 */
inline fun lowRamCacheFraction(context: Context): Double {
    val mgr: ActivityManager
    try {
        mgr = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
        return if (mgr.isLowRamDevice) 0.15 else 0.2
    } catch (e: Exception) {
        return 0.2
    }
}

inline val Context.application: Context
    get() = applicationContext

inline fun Context.loadDrawable(@androidx.annotation.DrawableRes resId: Int): Drawable {
    return AppCompatResources.getDrawable(this, resId)
        ?: error("Invalid resource ID: $resId")
}

inline fun Resources.loadDrawableWithTheme(
    @androidx.annotation.DrawableRes resId: Int,
    theme: Resources.Theme?
): Drawable {
    return ResourcesCompat.getDrawable(this, resId, theme)
        ?: error("Invalid resource ID: $resId")
}

/**
 * Unwraps ContextWrapper layers until a LifecycleOwner is found; a null receiver or a context that
 * is not a wrapper ends the search with null.
 */
tailrec fun Context?.findLifecycle(): Lifecycle? =
    when (this) {
        is LifecycleOwner -> lifecycle
        is ContextWrapper -> baseContext.findLifecycle()
        else -> null
    }

@SuppressLint("ResourceType")
@Throws(IOException::class, XmlPullParserException::class)
fun Context.inflateDrawableFromXml(resources: Resources, @DrawableRes @XmlRes resId: Int): Drawable {
    val parser = resources.getXml(resId)
    try {
        var event = parser.next()
        // Skips events until the first start tag; a document with none ends in
        // IllegalStateException, and the parser is closed in both cases.
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next()
        }

        return if (event == XmlPullParser.START_TAG) {
            resources.loadDrawableWithTheme(resId, theme)
        } else {
            error("No start tag found.")
        }
    } finally {
        parser.close()
    }
}

inline fun Context.getMemoryClassBytes(): Long {
    // Falls back to 256 MB if the service lookup throws, and the large-heap flag selects
    // largeMemoryClass; for example, 256 gives 268435456 bytes.
    var memClass = 256
    try {
        val am = ContextCompat.getSystemService(this, ActivityManager::class.java)!!
        memClass =
            if ((applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) am.largeMemoryClass else am.memoryClass
    } catch (e: Exception) {
    }
    return memClass * 1024L * 1024L
}
