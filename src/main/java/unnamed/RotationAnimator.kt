/*
 * Spins a view once around its Y axis, then repeats on the main-thread handler. Each spin takes
 * 2000 ms and spins start 10000 ms apart, leaving about 8 s idle between them. start resets
 * through stop, builds one animator and posts a runnable that starts the animator and reschedules
 * itself. stop removes the pending runnable, cancels the animator and sets the rotation back to 0.
 */
package unnamed

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator

class RotationAnimator(private val view: View) {
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var rotationRunnable: Runnable
    private var rotationAnimator: ObjectAnimator? = null
    private val rotationDurationMillis = 2000L

    /**
     * The previous run is cancelled first. Every repeat reuses the same animator created in start.
     */
    private fun startRotation(animator: ObjectAnimator) {
        rotationAnimator?.cancel()
        animator.start()
        rotationAnimator = animator
        // Schedules the next spin.
        handler.postDelayed(rotationRunnable, timeoutMillis)
    }

    fun start() {
        // Calling stop first means a second call to start replaces the repeating chain rather than
        // adding another one.
        stop()

        val animator = ObjectAnimator.ofFloat(
            view,
            View.ROTATION_Y,
            0f,
            360f,
        ).apply {
            duration = rotationDurationMillis
            interpolator = LinearInterpolator()
        }

        rotationRunnable = Runnable { startRotation(animator) }

        handler.post(rotationRunnable)
    }

    fun stop() {
        // The guard is needed because start calls stop before the runnable is first assigned.
        if (::rotationRunnable.isInitialized) {
            handler.removeCallbacks(rotationRunnable)
        }
        rotationAnimator?.cancel()
        rotationAnimator = null
        view.rotationY = 0f
    }

    private val timeoutMillis: Long = 10_000L
}
