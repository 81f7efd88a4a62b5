package com.dormezo.syncmecore.ui

import android.animation.ValueAnimator
import android.view.View
import unnamed.ViewFader

object ImageFadeHelper {
    @JvmStatic
    fun fadeIn(view: View) = ViewFader.fadeIn(view)

    /** Fades [first] out while [second] fades in and back, over and over, until ended. */
    @JvmStatic
    fun createCrossFadeAnimator(first: View, second: View): ValueAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 3000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                val fraction = it.animatedValue as Float
                first.alpha = 1f - fraction
                second.alpha = fraction
            }
        }
}
