/*
 * Displays one mosaic tile showing either a center-cropped image or centered text on a colored
 * background, never both at once. Each setter clears the other child. The tile's own visibility
 * follows the content: a null bitmap, resource id 0 or null text hides the whole tile. setContent
 * routes an ImageOrText to the matching setter. Outside the layout editor, a new tile starts
 * hidden until content arrives.
 */
package com.dormezo.activities.custom_views.mosaic_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes

class MosaicCellView : FrameLayout {

    private val imageView = ImageView(context)
    private val textView = TextView(context)

    init {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
        imageView.adjustViewBounds = false
        addView(imageView)

        textView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
        textView.gravity = Gravity.CENTER
        addView(textView)

        // Default colors for text tiles; MosaicView replaces them per cell through setTextColors.
        setTextColors(Color.WHITE, -0xbc9a)

        if (isInEditMode) {
            // Layout editor preview only, so the tile is visible with sample text.
            setText("K")
        } else {
            textView.visibility = View.GONE
            imageView.visibility = View.GONE
            visibility = View.GONE
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Precedence is bitmap, then nonzero resource id, then text. For example, an ImageOrText built
     * from resource id 0 falls through to setText(null) and hides the tile.
     */
    fun setContent(imageOrText: ImageOrText) {
        if (imageOrText.b != null) {
            setImageBitmap(imageOrText.b)
        } else if (imageOrText.imageResId != 0) {
            setImageResource(imageOrText.imageResId)
        } else {
            setText(imageOrText.text)
        }
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        textView.text = null
        textView.visibility = View.GONE

        imageView.setImageBitmap(bitmap)
        imageView.visibility = if (bitmap == null) View.GONE else View.VISIBLE

        // Sets GONE on the FrameLayout itself, so an empty tile takes no space in its parent.
        visibility = if (bitmap == null) View.GONE else View.VISIBLE
    }

    fun setImageResource(@DrawableRes imageResId: Int) {
        textView.text = null
        textView.visibility = View.GONE

        imageView.setImageResource(imageResId)
        imageView.visibility = if (imageResId == 0) View.GONE else View.VISIBLE

        visibility = if (imageResId == 0) View.GONE else View.VISIBLE
    }

    fun setText(text: CharSequence?) {
        imageView.setImageBitmap(null)
        imageView.visibility = View.GONE

        textView.text = text
        // An empty but non-null string still counts as content and keeps the tile visible.
        textView.visibility = if (text == null) View.GONE else View.VISIBLE

        visibility = if (text == null) View.GONE else View.VISIBLE
    }

    fun setTextColors(textFontColor: Int, backgroundColor: Int) {
        textView.setTextColor(textFontColor)
        textView.setBackgroundColor(backgroundColor)
    }

    /**
     * Holds one cell's content. Each constructor fills a single field and leaves the others at
     * null or 0, which is what setContent uses to choose its branch.
     */
    class ImageOrText {
        constructor(text: CharSequence?) {
            this.text = text
        }

        constructor(b: Bitmap?) {
            this.b = b
        }

        constructor(@DrawableRes imageResId: Int) {
            this.imageResId = imageResId
        }

        var text: CharSequence? = null
        var b: Bitmap? = null
        var imageResId = 0
    }
}
