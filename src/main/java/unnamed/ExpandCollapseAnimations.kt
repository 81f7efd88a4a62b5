package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

private const val EXPAND_DURATION_MS = 300L

/**
 * Grows this text from [collapsedHeight] to the height of all its lines, then lets it wrap its
 * content again.
 */
fun TextView.animateExpand(collapsedHeight: Int) {
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    animateHeight(collapsedHeight, measuredHeight) {
        layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
    }
}

/** Shrinks this text from its current height back to [collapsedHeight], where it stays. */
fun TextView.animateCollapse(collapsedHeight: Int) {
    animateHeight(height, collapsedHeight) {}
}

/** Turns the expand arrow to point up. */
fun View.animateExpandIcon() {
    animate().rotation(180f).setDuration(EXPAND_DURATION_MS).start()
}

/** Turns the expand arrow back to point down. */
fun View.animateCollapseIcon() {
    animate().rotation(0f).setDuration(EXPAND_DURATION_MS).start()
}

private fun View.animateHeight(from: Int, to: Int, onEnd: () -> Unit) {
    ValueAnimator.ofInt(from, to).apply {
        duration = EXPAND_DURATION_MS
        addUpdateListener {
            layoutParams = layoutParams.apply { height = it.animatedValue as Int }
        }
        addListener(object : AnimatorListenerAdapter2() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }
        })
        start()
    }
}
