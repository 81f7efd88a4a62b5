/*
 * Holds the views of one native ad slot and runs its loading effect: a rotation on the ad view and
 * a shimmer on the placeholder layout. The views must be set through the setters first.
 * startShimmer and stopShimmer then post their work to the main thread, so they can be called from
 * any thread. Subclasses build the actual ad view in inflateAdView.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

abstract class NativeAdHolder {
    /**
     * Posting through this handler keeps every view change on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private var adView: View? = null
    private var mediaView: MediaView? = null
    private var shimmerLayout: ShimmerFrameLayout? = null
    private var animator: RotationAnimator? = null
    private var shimmerHelper: ShimmerFlasher? = null

    fun getMediaView(): MediaView? = mediaView

    fun setAdView(view: View?) {
        adView = view
    }

    fun setMediaView(view: MediaView?) {
        mediaView = view
    }

    fun setShimmerLayout(layout: ShimmerFrameLayout?) {
        shimmerLayout = layout
    }

    fun applyAspectRatio(mediaView: MediaView, mediaAspectRatio: Float) {
        // Uses width/height as the ratio, with the height derived from the width. For example, 16:9 (≈1.78) gives "H,1.78:1".
        // A value of 0 or less falls back to square.
        val ratio = if (mediaAspectRatio > 0) mediaAspectRatio else 1f
        // Assumes the media view is inside a ConstraintLayout, and the cast throws otherwise.
        // Width and height of 0 mean match constraints, which lets dimensionRatio size the view.
        val params = mediaView.layoutParams as ConstraintLayout.LayoutParams
        params.width = 0
        params.height = 0
        params.dimensionRatio = "H,$ratio:1"
        mediaView.layoutParams = params
    }

    fun startShimmer(isAnimate: Boolean) {
        mainHandler.post {
            // Each effect starts only if its view was set beforehand, and null views are skipped.
            if (isAnimate) {
                adView?.let {
                    val rotation = RotationAnimator(it)
                    rotation.start()
                    // Kept so that stopShimmer can stop this animator later.
                    animator = rotation
                }
                shimmerLayout?.let {
                    it.visibility = View.VISIBLE
                    val flasher = ShimmerFlasher()
                    flasher.start(it)
                    shimmerHelper = flasher
                }
            } else {
                // Without animation, the placeholder is hidden at once.
                shimmerLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * If nothing was started, the stored helpers are null, so only the layout is hidden.
     */
    fun stopShimmer() {
        mainHandler.post {
            animator?.stop()
            shimmerHelper?.stop()
            shimmerLayout?.visibility = View.GONE
        }
    }

    abstract fun inflateAdView(nativeAd: NativeAd, context: Context, isRoundedCorners: Boolean): NativeAdView?
}
