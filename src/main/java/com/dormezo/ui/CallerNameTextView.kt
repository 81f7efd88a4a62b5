/*
 * A text view for a caller's name that aligns text to the start and centers it vertically, using
 * the XML textSize when one is given and 16sp otherwise.
 */
package com.dormezo.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class CallerNameTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
       gravity = Gravity.START or Gravity.CENTER_VERTICAL

        // getDimension returns pixels, hence COMPLEX_UNIT_PX below; the current textSize is only a
        // fallback that is never read, since hasValue was checked. The TypedArray is recycled once
        // the size is read.
        val ta = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize), 0, 0)
        if (ta.hasValue(0)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(0, textSize))
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        ta.recycle()
    }
}
