/*
 * Turns the platform's cancel and end callbacks into a single onAnimationEnded call that reports
 * whether the animation was cancelled before it ended.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.animation.Animator

import android.animation.AnimatorListenerAdapter

abstract class AnimatorListener : AnimatorListenerAdapter() {
    override fun onAnimationRepeat(animation: Animator) {}

    private var isCancelled = false

    override fun onAnimationCancel(animation: Animator) {
        isCancelled = true
    }

    final override fun onAnimationEnd(animation: Animator) {
        onAnimationEnded(animation, isCancelled)
        // Reset after reporting, so a later run with this same listener starts out uncancelled.
        isCancelled = false
    }

    final override fun onAnimationEnd(animation: Animator, isReverse: Boolean) = onAnimationEnd(animation)

    abstract fun onAnimationEnded(animation: Animator, isCancelled: Boolean)
}
