package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Two stacked views that grow and fade out in turn, the second half a cycle behind the first,
 * repeating until cancelled.
 */
fun createPulseAnimation(first: View, second: View, durationMs: Long): Animator {
    fun pulse(view: View, delayMs: Long): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 2f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 2f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
        ).apply {
            duration = durationMs
            startDelay = delayMs
            repeatCount = ValueAnimator.INFINITE
        }

    return AnimatorSet().apply { playTogether(pulse(first, 0L), pulse(second, durationMs / 2)) }
}

/** Starts the animation now and cancels it when the lifecycle is destroyed. */
fun Animator.startWithLifecycle(lifecycle: Lifecycle) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            cancel()
        }
    })
    start()
}
