/*
 * Decides whether an image request may accept an image of a size other than the one asked for, and
 * picks which placeholder drawable to show.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes

internal val defaultOptions = ImageOptions()

internal fun ImageRequest.allowsInexactSize(): Boolean = when (matchMode) {
    MatchMode.EXACT -> false
    MatchMode.INEXACT -> true
    // AUTOMATIC allows an inexact size in two cases: there is no placeholder and the target can
    // supply a screen size, or the owner's view is the same ImageView that the target draws into.
    MatchMode.AUTOMATIC -> {
        when {
            options.placeholder == null && target is ScreenSizeProvider -> true
            // Compare against the target's view.
            owner is ViewOwner && target is ViewTarget -> {
                val view = (owner as ViewOwner).view
                view is ImageView && view === (target as ViewTarget).view
            }

            else -> false
        }
    }

    else -> Unreachable.fail()
}

internal fun ImageRequest.resolvePlaceholder(
    placeholder: Drawable?,
    @DrawableRes placeholderResId: Int?,
    fallback: Drawable?,
): Drawable? = when {
    // Order: placeholder, then placeholderResId, then fallback.
    placeholder != null -> placeholder
    placeholderResId != null -> {
        when (val resourceId = placeholderResId) {
            // A resource id of 0 yields null. Because this branch was already chosen, fallback is
            // not used here either.
            0 -> null
            else -> {
                getDrawableOrThrow(context, resourceId)
            }
        }
    }

    else -> fallback
}
