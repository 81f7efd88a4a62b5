/*
 * Resumes an item's cancelled appear animation through the fragment, with no delay and only the
 * time left.
 */
package com.dormezo.activities.main_activity.fragment_history

import android.animation.Animator
import android.view.View
import unnamed.AnimatorListenerAdapter2
import unnamed.Logger as Logger2
import unnamed.LogTag

class AnimateItemAppearCancelListener(
    private val duration: Long,
    private val view: View,
    private val historyFragment: HistoryFragment,
    private val index: Int
) : AnimatorListenerAdapter2() {
    override fun onAnimationCancel(animation: Animator) {
        // Alpha stands for progress: a duration of 300 at alpha 0.4 leaves 300 - 120 = 180.
        val remainTime = duration - (view.alpha / 1F) * duration

        Logger2.info(LogTag.SYNC) { "onAnimationCancel $index remainTime $remainTime" }
        historyFragment.animateItemAppear(view, 0, delay = 0L, duration = remainTime.toLong())
    }
}
