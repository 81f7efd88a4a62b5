/*
 * A vertical tab item that inflates its own layout, with an icon over a label, and takes its label
 * and icon from XML attributes. A click reports the tab's index through onTabSelected. The host
 * sets index and onTabSelected after construction and calls setSelectedState to switch the tab
 * between selected and normal styling.
 */
package com.dormezo.activities.main_activity

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dormezo.syncmeapp.R
import unnamed.LogTag
import unnamed.log

class CustomTabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconContainer: FrameLayout
    private val iconView: ImageView
    private val labelView: TextView

    private var iconResId: Int = 0
    /**
     * Stays -1 until the host assigns it, so a click before that passes -1 to onTabSelected.
     */
    var index = -1

    // Invoked with this tab's index when the tab is clicked
    var onTabSelected: ((Int) -> Unit)? = null

    init {
        orientation = LinearLayout.VERTICAL
        val view = LayoutInflater.from(context).inflate(R.layout.view_custom_tab_item, this, true)

        iconContainer = view.findViewById(R.id.iconContainer)
        iconView = view.findViewById(R.id.icon)
        labelView = findViewById(R.id.label)

        setOnClickListener {
            log(LogTag.UI, { "onTab click " })
            onTabSelected?.invoke(this.index)
        }

        // Extract XML attributes
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CustomTabItemView, 0, 0
        )
        try {
            // index 1: label text, index 0: icon resource
            val labelText = typedArray.getString(1) ?: ""
            iconResId = typedArray.getResourceId(0, 0)

            log(LogTag.UI, { "CustomTabItemView $labelText" })
            labelView.text = labelText
            iconView.setImageResource(iconResId)

            // Only the tab using the block icon gets the light red ripple background; every other
            // tab keeps the layout's own background.
            if (iconResId == R.drawable.selector_ic_tab_block) {
                iconContainer.setBackgroundResource(R.drawable.selector_bg_light_red_ripple)
            }
        } finally {
            // Recycled in finally so the styled attributes are released even when reading them
            // throws.
            typedArray.recycle()
        }
    }

    fun setSelectedState(isSelected: Boolean) {
        log(LogTag.UI, { "setSelectedState $isSelected" })
        // LinearLayout passes the selected state on to its children, so selector drawables update;
        // the label's bold weight has to be set separately.
        this.isSelected = isSelected
        labelView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
    }
}
