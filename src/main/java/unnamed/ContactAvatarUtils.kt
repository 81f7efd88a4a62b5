package unnamed

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.dormezo.syncmeapp.R
import com.dormezo.ui.CircularContactView

/**
 * Letter and placeholder avatars drawn on a [CircularContactView].
 */
object ContactAvatarUtils {

    /**
     * Shows [text] on a [bgColor] circle, or the [placeholder] drawable when the text is null.
     */
    fun setAvatar(
        view: CircularContactView,
        text: CharSequence?,
        @ColorInt bgColor: Int,
        @ColorInt textColor: Int,
        @DrawableRes placeholder: Int = R.drawable.ic_person_placeholder
    ) {
        view.setTextColor(textColor)
        view.setTextAndBackgroundColor(text, bgColor, placeholder)
    }

    /**
     * Shows the first letter of [name] (upper case), or the person placeholder when the name does
     * not start with a letter.
     */
    fun setAvatarText(view: CircularContactView, name: String?, @ColorInt bgColor: Int, @ColorInt textColor: Int) {
        val firstLetter = name?.trim()?.firstOrNull()?.takeIf { it.isLetter() }?.uppercaseChar()
        setAvatar(view, firstLetter?.toString(), bgColor, textColor)
    }
}
