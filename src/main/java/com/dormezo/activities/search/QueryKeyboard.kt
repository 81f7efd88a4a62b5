/*
 * Builds a phone-style dial pad as a vertical stack of four weighted rows of three keys. Each key
 * writes its label into editTextToPutCharactersInto, replacing the current selection or inserting
 * at the cursor. The "0" key inserts "+" on a long press. Keys are created first, then placed into
 * rows by index, so the order of the key list sets the visual layout.
 */
package com.dormezo.activities.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.dormezo.syncmeapp.R
import unnamed.EditTextUtils
import unnamed.SingleTextButtonBinding
import unnamed.ThemeUtils
import unnamed.TwoTextButtonBinding

class QueryKeyboard : LinearLayout {

    /**
     * Until this is set, key presses do nothing.
     */
    var editTextToPutCharactersInto: EditText? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false

        // The order 1-9, *, 0/+, # matters: index row * 3 + col places keys as on a phone keypad.
        val keys = arrayListOf<View>()
        for (i in 1..9) {
            keys += createKey("$i").run { root }
        }

        val starKey = createKey("*")
        // The * and # labels use the theme's secondary text color to set them apart from the
        // digits.
        starKey.textView.setTextColor(ThemeUtils.getColorFromAttribute(this.context, android.R.attr.textColorSecondary))
        keys += starKey.root

        keys += createDualKey("0", "+").run { root }

        val hashKey = createKey("#")
        hashKey.textView.setTextColor(ThemeUtils.getColorFromAttribute(this.context, android.R.attr.textColorSecondary))
        keys += hashKey.root

        // If children already exist, each row is inserted just before the last existing child.
        // Rows stay in order, and that child stays at the bottom.
        val rowsAlreadyExistedInParent = childCount>0

        for (row in 0..3) {
            val rowLayout = createRow(this.context)
            for (col in 0..2) {
                val key = keys[row * 3 + col]
                // A width of zero with weight 1 gives the three keys in a row equal widths.
                key.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 1f }
                rowLayout.addView(key)
            }

            if (rowsAlreadyExistedInParent) {
                addView(rowLayout, (childCount - 1).coerceAtLeast(minimumValue = 0))
            } else {
                addView(rowLayout)
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?) : this(context, null)

    fun createKey(textToShowAndAddUponClick: CharSequence): SingleTextButtonBinding {
        // Single keys are inflated with a fixed app theme, while the dual key uses the view's own
        // context.
        val themedContext = ContextThemeWrapper(context, R.style.AppTheme_Material_NoActionBar)
        val keyBinding = SingleTextButtonBinding.inflate(LayoutInflater.from(themedContext), this, false)
        keyBinding.textView.text = textToShowAndAddUponClick
        keyBinding.root.setOnClickListener {
            editTextToPutCharactersInto?.run {
                // Without a selection the text goes in at the cursor. Otherwise it replaces the
                // selected range.
                if (!hasSelection()) EditTextUtils.insertAtCursor(this@run, textToShowAndAddUponClick)
                else text.replace(selectionStart, selectionEnd, textToShowAndAddUponClick)
            }
        }
        return keyBinding
    }

    fun createDualKey(textToShowAndAddUponClick: CharSequence, textToShowAndAddUponLongClick: CharSequence): TwoTextButtonBinding {
        val keyBinding = TwoTextButtonBinding.inflate(LayoutInflater.from(context), this, false)
        keyBinding.textView.text = textToShowAndAddUponClick
        keyBinding.root.setOnClickListener {
            editTextToPutCharactersInto?.run {
                if (!hasSelection()) EditTextUtils.insertAtCursor(this@run, textToShowAndAddUponClick)
                else text.replace(selectionStart, selectionEnd, textToShowAndAddUponClick)
            }
        }
        keyBinding.smallTextView.text = textToShowAndAddUponLongClick
        // Returning true consumes the long press, so the click listener does not also insert "0".
        keyBinding.root.setOnLongClickListener {
            editTextToPutCharactersInto?.run {
                if (!hasSelection()) EditTextUtils.insertAtCursor(this@run, textToShowAndAddUponLongClick)
                else text.replace(selectionStart, selectionEnd, textToShowAndAddUponLongClick)
            }
            true
        }
        return keyBinding
    }

    fun createRow(context: Context) = LinearLayout(context).apply {
        clipToPadding = false
        clipChildren = false
        // A height of zero with weight 1 splits the keyboard's height equally among the four rows.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply { weight = 1f }
        orientation = HORIZONTAL
    }
}
