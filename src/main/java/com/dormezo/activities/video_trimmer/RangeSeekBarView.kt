/*
 * Reuses the library range seek bar unchanged apart from supplying the app-themed left and right
 * handle drawables through the two overridden properties.
 */
package com.dormezo.activities.video_trimmer

import android.content.Context
import android.util.AttributeSet

import com.dormezo.syncmeapp.R

import life.knowledge4.videotrimmer.view.BaseRangeSeekBarView

class RangeSeekBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseRangeSeekBarView(context, attrs, defStyleAttr) {

    override val handleLeftImageResId: Int
        get() = R.drawable.apptheme_text_select_handle_left

    override val handleRightImageResId: Int
        get() = R.drawable.apptheme_text_select_handle_right
}
