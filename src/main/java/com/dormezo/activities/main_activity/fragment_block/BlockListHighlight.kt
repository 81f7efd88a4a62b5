/*
 * Scrolls a `RecyclerView` to a row and briefly flashes that row, and also compares phone numbers.
 * `scrollToPositionAndFlash` puts the row at the top with offset 0 when the layout manager is
 * linear. It then posts the flash so it runs after the scroll's layout pass. `flashHighlight`
 * fades the primary color, with alpha set to 85 of 255, to transparent over 1.5 s, then restores
 * the earlier background. `isSamePhoneNumber` accepts identical strings or equal normalized
 * numbers.
 */
package com.dormezo.activities.main_activity.fragment_block

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.R
import unnamed.ActivityUtils
import unnamed.LogTag
import unnamed.Logger
import unnamed.PhoneHelper

private const val HIGHLIGHT_DURATION_MS = 1_500L
private const val HIGHLIGHT_RETRY_DELAY_MS = 120L
private const val HIGHLIGHT_ALPHA = 85

fun RecyclerView.scrollToPositionAndFlash(position: Int) {
    if (position == RecyclerView.NO_POSITION) {
        Logger.log(LogTag.UI, { "scrollToPositionAndFlash skipped, NO_POSITION" })
        return
    }

    Logger.log(LogTag.UI, { "scrollToPositionAndFlash position=$position" })
    (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0) ?: scrollToPosition(position)

    // The flash is posted because the target row's view holder may not be bound until the scroll
    // has been laid out.
    post { flashItemAtPosition(position) }
}

private fun RecyclerView.flashItemAtPosition(position: Int) {
    val holder = findViewHolderForAdapterPosition(position)
    val itemView = holder?.itemView

    if (itemView != null) {
        itemView.flashHighlight()
    } else {
        Logger.log(LogTag.UI, { "row not laid out yet at position=$position, retrying flash" })
        // Retries only once, 120 ms later. If the row still has no view holder, nothing flashes
        // and no further retry happens.
        postDelayed({
            findViewHolderForAdapterPosition(position)?.itemView?.flashHighlight()
        }, HIGHLIGHT_RETRY_DELAY_MS)
    }
}

private fun View.flashHighlight() {
    val highlightColor = ColorUtils.setAlphaComponent(
        ActivityUtils.getColor(context, R.color.colorPrimary),
        HIGHLIGHT_ALPHA
    )
    // Kept because setBackgroundColor replaces the background drawable, or recolors a color
    // drawable in place, so a color drawable is copied; it is put back when the animation ends.
    val originalBackground = (background as? ColorDrawable)?.constantState?.newDrawable()?.mutate() ?: background

    // `ArgbEvaluator` blends every channel, so alpha also falls, from 85 to 0, along with the
    // color.
    ValueAnimator.ofObject(ArgbEvaluator(), highlightColor, Color.TRANSPARENT).apply {
        duration = HIGHLIGHT_DURATION_MS
        addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Restores the copy or the same drawable. A view that had no background gets null
                // back.
                background = originalBackground
            }
        })
        start()
    }
}

fun isSamePhoneNumber(first: String?, second: String?): Boolean {
    // Null or blank input never matches, even when both values are null.
    if (first.isNullOrBlank() || second.isNullOrBlank()) return false

    if (first == second) return true

    val normalizedFirst = PhoneHelper.getPhoneEx(first)?.normalizedPhoneNumber
    val normalizedSecond = PhoneHelper.getPhoneEx(second)?.normalizedPhoneNumber

    // Both numbers must normalize. Two unparsable numbers are equal only if their strings are
    // identical.
    return normalizedFirst != null && normalizedFirst == normalizedSecond
}
