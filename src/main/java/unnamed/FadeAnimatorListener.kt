/*
 * When a fade ends, applies the final visibility, restores alpha to 1, notifies the optional
 * callback, then clears all listeners from the animator.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeAnimatorListener(
  private val view: View,
  private val finalVisibility: Int,
  private val listener: AnimationEndListener?
) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animation: Animator) {
    view.visibility = finalVisibility
    view.alpha = 1.0f
    listener?.onAnimationEnd()
    animation.removeAllListeners()
  }
}
