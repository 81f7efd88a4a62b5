/*
 * Creates circular placeholder drawables from either an explicit color, icon and scale or from
 * contact details. In the contact case, ContactAvatarColors picks the color, and the drawable
 * shows the name's uppercase first letter, or an icon when there is no letter. Both
 * createCircularPlaceholder overloads look up a string key in one shared LRU cache, build a
 * template through doCreateCircularPlaceholder on a miss, and return a copy of it. Resources are
 * read through App.instance's application context.
 */
package com.dormezo.utils.images

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import unnamed.ContactAvatarColors

object CircularImageUtil {

    @DrawableRes
    val DEFAULT_IMAGE_PLACEHOLDER = R.drawable.ic_person_placeholder

    private val context: Context
        get() = App.instance.applicationContext

    // LRU-bounded cache
    private val placeholderCache = object : LinkedHashMap<String, CircularPlaceholderDrawable>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CircularPlaceholderDrawable>): Boolean {
            // Checked after each insert: once a 501st entry is added, the least recently used one
            // is dropped, keeping at most 500.
            return size > 500
        }
    }

    /**
     * The default color is read from resources on every call that omits bgColor. The scale enters
     * the key as Float text, so 1.0f and 1f share an entry while 1.5f gets its own.
     */
    fun createCircularPlaceholder(
        @ColorInt bgColor: Int = context.getColor(R.color.spamColor),
        @DrawableRes placeholderImageResId: Int = DEFAULT_IMAGE_PLACEHOLDER,
        iconScale: Float = 1.0f
    ): CircularPlaceholderDrawable {
        // The same color, icon and scale share one cached drawable; each caller gets its own copy.
        val key = "${bgColor}-${placeholderImageResId}-${iconScale}"
        var placeholder = placeholderCache[key]
        if (placeholder == null) {
            placeholder = doCreateCircularPlaceholder(bgColor, placeholderImageResId, iconScale)
            placeholderCache[key] = placeholder
        }
        return placeholder.copy()
    }

    fun createCircularPlaceholder(
        phoneNumber: String?,
        contactKey: String?,
        contactPhotoUrl: String?,
        displayName: String?,
        @DrawableRes placeholderImageResId: Int = DEFAULT_IMAGE_PLACEHOLDER
    ): CircularPlaceholderDrawable {
        // Extract first letter for cache key differentiation
        val firstLetter = extractFirstLetter(displayName)?.toString() ?: "icon"
        // Example: displayName "  anna " with the default icon gives the key "A-<color>-<icon
        // id>", while a null name or one starting with "4" puts "icon" in place of the letter.
        val bgColor = getBackgroundColorToUse(phoneNumber, contactKey, contactPhotoUrl, displayName)
        // Contacts with the same initial and color share one cached drawable; each caller gets its
        // own copy. Keys start with a letter or "icon", so they do not clash with the color-first
        // keys of the other overload.
        val key = "$firstLetter-$bgColor-$placeholderImageResId"

        // The key holds every input the drawable uses, so contacts with different phone numbers or
        // photo URLs share an entry when their initial and color match.
        var placeholder = placeholderCache[key]
        if (placeholder == null) {
            placeholder = doCreateCircularPlaceholder(
                phoneNumber = phoneNumber,
                contactKey = contactKey,
                contactPhotoUrl = contactPhotoUrl,
                displayName = displayName,
                placeholderImageResId = placeholderImageResId
            )
            placeholderCache[key] = placeholder
        }
        return placeholder.copy()
    }

    @ColorInt
    fun getBackgroundColorToUse(
        phoneNumber: String?,
        contactKey: String?,
        contactPhotoUrl: String?,
        displayName: String?
    ): Int {
        // All four inputs go to ContactAvatarColors.pickColor, and its result is returned
        // unchanged.
        return ContactAvatarColors.pickColor(
            context = context,
            displayName = displayName,
            phoneNumber = phoneNumber,
            contactKey = contactKey,
            contactPhotoUrl = contactPhotoUrl
        )
    }

    private fun doCreateCircularPlaceholder(
        @ColorInt bgColor: Int,
        @DrawableRes placeholderImageResId: Int = DEFAULT_IMAGE_PLACEHOLDER,
        iconScale: Float = 1.0f
    ): CircularPlaceholderDrawable {
        return CircularPlaceholderDrawable(
            backgroundColor = bgColor,
            text = null,
            iconDrawable = AppCompatResources.getDrawable(context, placeholderImageResId),
            iconScale = iconScale
        )
    }

    private fun doCreateCircularPlaceholder(
        phoneNumber: String?,
        contactKey: String?,
        contactPhotoUrl: String?,
        displayName: String?,
        @DrawableRes placeholderImageResId: Int = DEFAULT_IMAGE_PLACEHOLDER
    ): CircularPlaceholderDrawable {
        val bgColor = getBackgroundColorToUse(phoneNumber, contactKey, contactPhotoUrl, displayName)
        val firstLetter = extractFirstLetter(displayName)

        // A letter gets a text-only drawable; otherwise the icon is used, and no iconScale is
        // passed, so the constructor default applies.
        return if (firstLetter != null) {
            CircularPlaceholderDrawable(
                backgroundColor = bgColor,
                text = firstLetter.toString()
            )
        } else {
            val drawable: Drawable? = AppCompatResources.getDrawable(context, placeholderImageResId)
            CircularPlaceholderDrawable(
                backgroundColor = bgColor,
                text = null,
                iconDrawable = drawable
            )
        }
    }

    /**
     * Whitespace is trimmed first, and a null, blank or non-letter start gives null. isLetter
     * accepts non-Latin letters, so "élodie" gives 'É'.
     */
    private fun extractFirstLetter(displayName: String?): Char? {
        if (displayName == null) return null
        val trimmed = displayName.trim()
        val firstChar = trimmed.firstOrNull() ?: return null
        return if (firstChar.isLetter()) firstChar.uppercaseChar() else null
    }
}
