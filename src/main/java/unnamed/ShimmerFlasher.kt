/*
 * Flashes a shimmer over a container a fixed number of times on the main thread. start installs a
 * one-pass shimmer and posts flash. Each flash shows the layout, shimmers once, schedules its own
 * hiding and re-posts itself until the count is reached.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout

class ShimmerFlasher {
    private var isActive = false
    private var flashCount = 0

    private val shimmerDurationMs = 500L
    private val hideDelayMs = 4000L
    /**
     * With a 500 ms shimmer and 4000 ms spacing, flashes start at 0, 4000 and 8000 ms, and each is
     * hidden 600 ms after it starts; the run at 12000 ms sees a count of 3 and stops.
     */
    private val maxFlashCount = 3

    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var flashRunnable: Runnable

    fun start(shimmerContainer: ShimmerFrameLayout) {
        val shimmer = Shimmer.ColorHighlightBuilder()
            .setTilt(45f)
            .setDirection(Shimmer.Direction.LEFT_TO_RIGHT)
            .setRepeatCount(0)
            .setDuration(shimmerDurationMs)
            .setBaseAlpha(0.01f)
            .setHighlightAlpha(0.6f)
            .build()

        shimmerContainer.setShimmer(shimmer)

        flashRunnable = Runnable {
            flash(shimmerContainer)
        }

        mainHandler.post(flashRunnable)
        isActive = true
    }

    fun stop() {
        if (::flashRunnable.isInitialized) {
            mainHandler.removeCallbacks(flashRunnable)
        }
        isActive = false
        // Resetting the count lets a later start flash the full three times again.
        flashCount = 0
    }

    private fun flash(shimmerContainer: ShimmerFrameLayout) {
        if (flashCount >= maxFlashCount) {
            stop()
            return
        }

        shimmerContainer.visibility = View.VISIBLE
        shimmerContainer.startShimmer()

        shimmerContainer.postDelayed({
            hideLayout(shimmerContainer)
        }, shimmerDurationMs + 100)

        mainHandler.postDelayed(flashRunnable, hideDelayMs)

        flashCount++
    }

    private fun hideLayout(shimmerContainer: ShimmerFrameLayout) {
        shimmerContainer.visibility = View.GONE
    }
}
