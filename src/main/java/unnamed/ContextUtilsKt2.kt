/*
 * Context and Resources helpers: drawable lookups that hand a null result to throwIllegalState
 * instead of returning it, a walk up the ContextWrapper chain to a Lifecycle, an XML resource
 * check before loading a drawable, and a permission test.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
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

fun Context.getDrawableOrThrow(@DrawableRes resId: Int): Drawable {
    return AppCompatResources.getDrawable(this, resId) ?: throwIllegalState("Invalid resource ID: ", resId)
}

fun Resources.getResourceDrawableOrThrow(@DrawableRes resId: Int, theme: Resources.Theme?): Drawable {
    return ResourcesCompat.getDrawable(this, resId, theme) ?: throwIllegalState("Invalid resource ID: ", resId)
}

/**
 * Unwraps ContextWrapper layers until one is a LifecycleOwner; a null receiver, or a chain ending
 * in a Context that is not a wrapper, returns null.
 */
public fun Context?.findLifecycle(): Lifecycle? {
    var currentContext: Context? = this
    while (currentContext !is LifecycleOwner) {
        currentContext = if (currentContext is ContextWrapper) {
            currentContext.baseContext
        } else {
            return null
        }
    }
    return currentContext.lifecycle
}

/**
 * Returns the drawable for [resId] once its XML resource has a start tag.
 */
@Throws(IOException::class, XmlPullParserException::class)
fun Context.inflateXmlDrawable(resources: Resources, @XmlRes resId: Int): Drawable {
    val xmlDrawableAttrParser = resources.getXml(resId)
    try {

    // Steps past the events that come before the first start tag, stopping early at the end of the
    // document.
    var type = xmlDrawableAttrParser.next()
    while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        type = xmlDrawableAttrParser.next()
    }
    if (type == XmlPullParser.START_TAG) {
        // The parser only confirms that the XML has a root element; the drawable itself is loaded
        // again by id with this context's theme.
        return resources.getResourceDrawableOrThrow(resId, this.theme)
    } else {
        "No start tag found.".raiseError()
    }
    } finally {
        // Closes the parser whether the drawable is returned or an exception leaves the method.
        xmlDrawableAttrParser.close()
    }
}

fun Context.hasPermission(permission: String): Boolean {
    // Any result other than granted, including denied, gives false.
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}
