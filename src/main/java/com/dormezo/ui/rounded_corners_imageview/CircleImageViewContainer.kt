package com.dormezo.ui.rounded_corners_imageview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * A round photo over a placeholder image; callers fill one of the two.
 */
class CircleImageViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    var placeholderImageView: ImageView? = ImageView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var circleImageView: CircleImageView? = CircleImageView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
