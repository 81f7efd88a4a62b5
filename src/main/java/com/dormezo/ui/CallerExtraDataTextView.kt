/*
 * Shows a short piece of extra caller information with an icon at its start, hiding itself when
 * there is nothing to show. The init block sets fixed styling (at most two lines, ellipsized, 12sp
 * sans-serif, 6dp icon padding, 12dp icon) and starts GONE, except in the layout editor where
 * sample text is visible. setContact and setExtraDataText trim the text, toggle visibility, and
 * reapply the layout direction from the current configuration each time.
 */
package com.dormezo.ui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.dormezo.caller_id.ICEContact
import me.sync.tg.R
import kotlin.math.roundToInt

class CallerExtraDataTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTypeface(Typeface.SANS_SERIF)

        // With density 2.0, 6dp becomes 12px of space between the icon and the text.
        compoundDrawablePadding = dpToPx(6)
        applyDefaultTextColor()
        setIconVisible(true)

        if (isInEditMode) {
            visibility = View.VISIBLE
            text = "Business \u2022 Verified by AI"
        } else {
            visibility = View.GONE
        }
    }

    fun applyDefaultTextColor() {
        setTextColor(context.getColor(me.sync.tg.R.color.black_white))
    }

    fun updateLayoutDirection() {
        val dir = resources.configuration.layoutDirection
        // Both layout and text direction follow the configuration, so in RTL the start icon and
        // the text both sit on the right.
        if (dir == View.LAYOUT_DIRECTION_RTL) {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            textDirection = View.TEXT_DIRECTION_RTL
        } else {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            textDirection = View.TEXT_DIRECTION_LTR
        }
    }

    fun setExtraDataText(text: String?) {
        updateLayoutDirection()

        // "  Business " becomes "Business" and is shown; "   " or null becomes null, hiding the
        // view and setting empty text.
        val clean = text?.trim()?.takeIf { it.isNotEmpty() }
        visibility = if (clean == null) View.GONE else View.VISIBLE
        setText(clean ?: "")
    }

    fun dpToPx(dp: Int): Int {
        // Rounds to the nearest pixel: 12dp at density 2.75 gives 33px.
        return (dp * resources.displayMetrics.density).roundToInt()
    }

    fun setContact(contact: ICEContact?) {
        setExtraDataText(contact?.formattedExtraData)
    }

    fun setIconSizeDp(sizeDp: Int) {
        // Reuses the current start drawable if there is one, otherwise loads the stars icon; if
        // neither is available nothing changes.
        val drawable = compoundDrawablesRelative[0]
            ?: ContextCompat.getDrawable(context, com.dormezo.syncmeapp.R.drawable.ic_ai_stars) ?: return
        val sizePx = dpToPx(sizeDp)
        drawable.setBounds(0, 0, sizePx, sizePx)
        setCompoundDrawablesRelative(drawable, null, null, null)
    }

    fun setIconVisible(visible: Boolean) {
        if (!visible) {
            // Hiding removes all four compound drawables, not only the start icon.
            setCompoundDrawablesRelative(null, null, null, null)
            return
        }

        val drawable = ContextCompat.getDrawable(context, com.dormezo.syncmeapp.R.drawable.ic_ai_stars) ?: return
        // Bounds must be set by hand because setCompoundDrawablesRelative uses the drawable's
        // existing bounds instead of its intrinsic size.
        val sizePx = dpToPx(12)
        drawable.setBounds(0, 0, sizePx, sizePx)
        setCompoundDrawablesRelative(drawable, null, null, null)
    }

    fun setTextAppearanceCompat(@StyleRes resId: Int) {
        TextViewCompat.setTextAppearance(this, resId)
    }
}
