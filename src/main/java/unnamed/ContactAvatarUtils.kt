package unnamed

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.dormezo.syncmeapp.R
import com.dormezo.ui.CircularContactView

/**
 * Sets the avatar of this view.
 * @param displayName if a name exists and starts with a letter, will use its first character as avatar
 * @param backgroundColor background color to use for the avatar
 * @param textColor the initials text color
 * @param placeholderIconResId if the avatar should be a drawable, use it
 */
fun CircularContactView.setAvatar(displayName: String?, @ColorInt backgroundColor: Int, @ColorInt textColor: Int = Color.WHITE, @DrawableRes placeholderIconResId: Int = R.drawable.ic_identity_white) {
    // A null or empty name gives a null letter. Only the first char is kept.
    val letter = displayName?.takeIf(String::isNotEmpty)?.substring(0, 1)
    // Names starting with a digit, a symbol, or a surrogate char fall back to the placeholder
    // icon.
    if (letter == null || !Character.isLetter(letter[0])) {
        setImageResource(placeholderIconResId, backgroundColor)
    } else {
        setTextAndBackgroundColor(letter, backgroundColor)
        setTextColor(textColor)
    }
}
