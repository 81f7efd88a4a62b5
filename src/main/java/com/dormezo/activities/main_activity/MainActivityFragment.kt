/*
 * Base class for the main activity's page fragments, plus two companion helpers for an intro
 * animation and for sizing a view to fill the space below an app bar. onSwitchedToFragment, given
 * the page being switched to, sets isCurrentFragment to true on that page and false on every
 * other. Subclasses may override setPage, onBeforeSwitchingToFragment and key long-press handling,
 * which by default do nothing or return false. Back presses are not consumed.
 */
package com.dormezo.activities.main_activity

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import androidx.annotation.LayoutRes
import androidx.core.view.OneShotPreDrawListener
import unnamed.BaseFragment2
import unnamed.DimensionUtils2

abstract class MainActivityFragment(@LayoutRes layoutResId: Int) : BaseFragment2(layoutResId) {
    var isCurrentFragment = false
    open fun setPage(slidingMenuItem: MainActivityScreen?) {}

    open fun onBeforeSwitchingToFragment(fragmentSwitchedTo: MainActivityFragment) {
    }

    override fun onBackPressed() = false

    open fun onKeyLongPress(keyCode: Int, event: KeyEvent) = false

    fun onSwitchedToFragment(fragmentSwitchedTo: MainActivityFragment) {
        this.isCurrentFragment = fragmentSwitchedTo == this
    }

    fun interface OnGotViewsSizesListener {
        fun onGotViewSizes(targetViewMinimalMeasuredHeight: Int, targetViewMaxHeight: Int)
    }

    companion object {
        fun animateInitialViews(context: Context,
                                initialViewTopRightAnimatedView: View, initialViewBottomLeftAnimatedView: View) {
            // 20dp converted to pixels is the starting offset on both axes for both views.
            val deltaPx = DimensionUtils2.dpToPx(context, 20f)

            initialViewTopRightAnimatedView.alpha = 0f
            initialViewBottomLeftAnimatedView.alpha = 0f

            // The top-right view starts left of and below its place, then slides up and right into
            // position with an overshoot.
            initialViewTopRightAnimatedView.translationX = -deltaPx
            initialViewTopRightAnimatedView.translationY = deltaPx
            initialViewTopRightAnimatedView.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(1200)
                    .setInterpolator(AnticipateOvershootInterpolator())
                    .start()
            // The fade is started as its own animation, so it can use AnticipateInterpolator while
            // the move overshoots; both last 1200 ms.
            initialViewTopRightAnimatedView.animate().alpha(1f).setDuration(1200).setInterpolator(AnticipateInterpolator(1f)).start()

            // The bottom-left view mirrors this: it starts right of and above its place and slides
            // down and left into position.
            initialViewBottomLeftAnimatedView.translationX = deltaPx
            initialViewBottomLeftAnimatedView.translationY = -deltaPx
            initialViewBottomLeftAnimatedView.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(1200)
                    .setInterpolator(AnticipateOvershootInterpolator())
                    .start()
            initialViewBottomLeftAnimatedView.animate().alpha(1f).setDuration(1200).setInterpolator(AnticipateInterpolator(1f)).start()
        }

        fun setViewToBeCentered(rootView: View, appBarView: View, viewToCenter: View,
                                listener: OnGotViewsSizesListener? = null) {
            // Runs once just before the next draw, when the root and the app bar already have
            // laid-out heights.
            OneShotPreDrawListener.add(viewToCenter) {
                // For example, a root of 1920 px under a 168 px app bar gives 1752 px.
                val maxPossibleHeight = rootView.height - appBarView.height
                viewToCenter.layoutParams.apply {
                    height = maxPossibleHeight
                    if (listener != null) {
                        // With a listener, the view is measured unconstrained at wrap content to
                        // get its natural height. That height is reported along with the maximum,
                        // and then the height is set back to the maximum.
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        viewToCenter.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        listener.onGotViewSizes(viewToCenter.measuredHeight, maxPossibleHeight)

                        height = maxPossibleHeight
                    }
                    // Needed so the changed layout params take effect on the next layout pass.
                    viewToCenter.requestLayout()
                }
            }
        }
    }
}
