/*
 * A FrameLayout that inflates a MaterialButton and a CircularProgressIndicator, and morphs the
 * button between its full width with a label and a 44dp circle with a spinner. showProgress blanks
 * the label and posts a width animation down to the circle; when that ends, the spinner shows and
 * the state becomes LOADING. hideProgress hides the spinner first, then animates back to the
 * captured full width and restores the saved label. Sizes are captured in posted blocks because
 * the button has no width before layout. The only shared animation is the single animator field,
 * and the state field guards against repeated calls.
 */
package com.dormezo.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.dormezo.syncmeapp.R
import unnamed.LogTag
import unnamed.Logger

class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val button: MaterialButton
    private val progressIndicator: CircularProgressIndicator
    private var buttonWidth = 0
    private var collapsedWidth = 0
    /**
     * The width span over which the button fades, set to a tenth of the full-to-collapsed gap:
     * 344px full and 132px collapsed gives 21.2px.
     */
    private var widthStep = 0f
    private val animationDuration = 300L // ms
    private var animator: ValueAnimator? = null
    private var state: ButtonState = ButtonState.IDLE
    private var label: CharSequence? = null

    private enum class ButtonState {
        IDLE,      // normal button with label
        LOADING,   // displaying only progress indicator
        ANIMATING  // transitions in progress
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.progress_button, this, true)
        button = findViewById(R.id.btContinue)
        progressIndicator = findViewById(R.id.progress)
        progressIndicator.visibility = GONE

        // capture sizes and label once view laid
        post {
            buttonWidth = button.width
            collapsedWidth = dpToPx(context, 44) // circle width
            widthStep = (buttonWidth - collapsedWidth) / 10f
            if (label == null) label = button.text
        }
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        button.setOnClickListener(listener)
    }

    private fun animateWidth(
        view: View, to: Int, onEnd: () -> Unit
    ) {
        // Cancels any running width animation so two animators never write layoutParams.width at
        // the same time.
        animator?.cancel()
        animator = ValueAnimator.ofInt(view.width, to).apply {
            duration = animationDuration
            addUpdateListener {
                val value = it.animatedValue as Int
                view.layoutParams.width = value
                // fade when compressing / expanding
                if (value <= collapsedWidth + widthStep) {
                    view.alpha = (value - collapsedWidth) / widthStep
                } else {
                    view.alpha = 1f
                }
                view.requestLayout()
            }
            addListener(OnEndListener(onEnd))
        }
        animator?.start()
    }

    fun showProgress() {
        // Only LOADING returns early; a call made during ANIMATING restarts the collapse from the
        // current width.
        if (state == ButtonState.LOADING) return
        state = ButtonState.ANIMATING
        // The label is taken only when none is stored yet, so the empty text set on the next line
        // is never saved as the label.
        if (label == null) label = button.text
        button.text = "" // hide text

        // Posting defers the width reads until after layout, in case the constructor's posted
        // capture has not run yet.
        post {
            // Make sure we know the desired full width once the view is layed out.
            if (buttonWidth == 0)
                buttonWidth = button.width
            if (collapsedWidth == 0)
                collapsedWidth = dpToPx(context, 44)

            animateWidth(button, collapsedWidth) {
                progressIndicator.visibility = VISIBLE
                state = ButtonState.LOADING
            }
        }
    }

    fun hideProgress() {
        // Returns early only when IDLE, so a call made mid-collapse reverses the animation toward
        // full width.
        if (state == ButtonState.IDLE) return

        Logger.logMessage(LogTag.LOGIN, { "hideProgress " })
        state = ButtonState.ANIMATING
        // The spinner is hidden before expanding, so it never overlaps the growing button.
        progressIndicator.visibility = GONE
        animateWidth(button, buttonWidth) {
            button.apply {
                text = label
                state = ButtonState.IDLE
            }
        }
    }

    /**
     * The result is truncated, not rounded: 44dp at density 2.625 is 115.5, which gives 115px.
     */
    private fun dpToPx(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density).toInt()
}
