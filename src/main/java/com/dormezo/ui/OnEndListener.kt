/*
 * Wraps a no-argument callback as an Animator.AnimatorListener that calls it from onAnimationEnd
 * and ignores start, cancel and repeat.
 */
package com.dormezo.ui

import android.animation.Animator

class OnEndListener(private val onEnd: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
