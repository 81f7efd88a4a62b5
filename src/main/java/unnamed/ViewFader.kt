/*
 * Shows and hides views with alpha fades on the view's property animator, plus simpler
 * ObjectAnimator-based fadeIn and fadeOut helpers. show and hide first cancel any running property
 * animation and skip views already in the requested state. Otherwise they either animate through
 * animateAlpha or set the final state directly. Animated fades finish in FadeAnimatorListener,
 * which applies the final visibility and resets alpha.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View

object ViewFader {

  fun cancelAnimations(viewToTakeActionOn: View) {
    viewToTakeActionOn.animate().cancel()
  }

  private fun animateAlpha(
    viewToTakeActionOn: View, fromAlpha: Float,
    toAlpha: Float, duration: Int,
    delay: Int, finalVisibility: Int,
    listener: AnimationEndListener?
  ) {
    // Skips only when the view is already INVISIBLE or GONE and the fade would start at alpha 1,
    // which is a fade-out of a hidden view; a fade-in starts at 0, so it always runs.
    if ((viewToTakeActionOn.visibility !=
          View.INVISIBLE &&
          viewToTakeActionOn.visibility != View.GONE) ||
      fromAlpha != 1.0f
    ) {
      viewToTakeActionOn.alpha = fromAlpha
      val animation = viewToTakeActionOn.animate().setDuration(duration.toLong())
        .alpha(toAlpha).setStartDelay(delay.toLong())
        .setListener(FadeAnimatorListener(viewToTakeActionOn, finalVisibility, listener))
      animation.start()
    }
  }

  fun show(
    viewToTakeActionOn: View,
    duration: Int = 300,
    withAnim: Boolean = true,
    listener: AnimationEndListener? = null
  ) {
    // Cancelling first stops a running fade from continuing to change alpha while the new state is
    // applied.
    cancelAnimations(viewToTakeActionOn)
    if (viewToTakeActionOn.visibility !=
      View.VISIBLE ||
      viewToTakeActionOn.alpha !=
      1.0f
    ) {
      viewToTakeActionOn.visibility = View.VISIBLE
      if (withAnim) {
        animateAlpha(viewToTakeActionOn,
          0.0f,
          1.0f,
          duration,
          0,
          View.VISIBLE,
          listener)
      } else {
        viewToTakeActionOn.visibility = View.VISIBLE
        viewToTakeActionOn.alpha = 1.0f
      }
    }
  }

  fun hide(
    viewToTakeActionOn: View,
    duration: Int = 300,
    withAnim: Boolean = true,
    finalVisibility: Int = View.INVISIBLE,
    listener: AnimationEndListener? = null
  ) {
    cancelAnimations(viewToTakeActionOn)
    // An INVISIBLE view hidden with finalVisibility GONE passes this check, but animateAlpha then
    // skips it because it is invisible and starting at alpha 1.
    if (viewToTakeActionOn.visibility != finalVisibility
      || viewToTakeActionOn.alpha != 0.0f
    ) {
      if (withAnim) {
        animateAlpha(viewToTakeActionOn,
          1.0f,
          0.0f,
          duration,
          0,
          finalVisibility,
          listener)
      } else {
        // The non-animated hide changes only visibility and leaves alpha as it was.
        viewToTakeActionOn.visibility = finalVisibility
      }
    }
  }

  fun fadeIn(view: View, duration: Int = 600) {
    view.visibility = View.VISIBLE
    ObjectAnimator.ofFloat(view, View.ALPHA, 0F, 1F)
      .setDuration(duration.toLong())
      .start()
  }

  fun fadeOut(view: View, visibility: Int) {
    fadeOutWithDuration(view,600, visibility)
  }

  fun fadeOutWithDuration(view: View, duration: Int, visibility: Int) {
    // The view is forced VISIBLE so the fade can be seen; the requested visibility is applied only
    // as the animator's end action.
    view.visibility = View.VISIBLE
    val objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1F, 0F).setDuration(duration.toLong())
    DisplayUtils.setOnEndAction(objectAnimator) { view.visibility = visibility }
    objectAnimator.start()
  }
}
