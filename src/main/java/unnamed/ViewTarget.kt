package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** An [AsyncLoader] that resolves its size from a [View]. */
interface ViewTarget<out T : View> : AsyncLoader {

    /** The view this target wraps. */
    val view: T

    /**
     * If true, the [view]'s padding will be excluded from the resolved width/height.
     */
    fun shouldIncludePadding(): Boolean

    override suspend fun size(): Size2 = ViewSizeResolver.awaitSize(this)

    /** Helpers that resolve the [Size2] of a [ViewTarget]. */
    object ViewSizeResolver {

        private fun <T : View> resolveDimension(
            target: ViewTarget<T>,
            layoutParamSize: Int,
            measuredSize: Int,
            paddingSize: Int
        ): Dimension? {
            // A layout params size of wrap content means the view will determine its own size.
            if (layoutParamSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return Dimension.Undefined
            }
            // A positive layout size wins. For example, width 200 with padding 16 + 16 gives 168.
            // MATCH_PARENT, zero, or missing params (NO_ID, -1) fall through to the measured size.
            val maxDisplaySize = (layoutParamSize - paddingSize).takeIf { it > 0 }?.let(DimensionFactory::create)
            if (maxDisplaySize != null) return maxDisplaySize
            val measuredMaxDisplaySize = (measuredSize - paddingSize).takeIf { it > 0 }?.let(DimensionFactory::create)
            if (measuredMaxDisplaySize != null) return measuredMaxDisplaySize
            // Null means the size is not known yet, for example before the first layout.
            return null
        }

        private fun <T : View> resolveHeight(target: ViewTarget<T>): Dimension? {
            val params = target.view.layoutParams
            return resolveDimension(
                target = target,
                layoutParamSize = params?.height ?: View.NO_ID,
                measuredSize = target.view.height,
                paddingSize = if (target.shouldIncludePadding()) {
                    target.view.paddingTop + target.view.paddingBottom
                } else {
                    0
                }
            )
        }

        private fun <T : View> resolveSizeIfKnown(target: ViewTarget<T>): Size2? {
            // Both dimensions must resolve; if either is unknown, the caller waits for a pre-draw
            // pass.
            val widthPx = resolveWidth(target) ?: return null
            val heightPx = resolveHeight(target) ?: return null
            return Size2(widthPx, heightPx)
        }

        private fun <T : View> resolveWidth(target: ViewTarget<T>): Dimension? {
            val params = target.view.layoutParams
            return resolveDimension(
                target = target,
                layoutParamSize = params?.width ?: View.NO_ID,
                measuredSize = target.view.width,
                paddingSize = if (target.shouldIncludePadding()) {
                    target.view.paddingLeft + target.view.paddingRight
                } else {
                    0
                }
            )
        }

        /**
         * Removes the pre draw listener from the given observer if it is still alive,
         * otherwise from the view's current observer.
         */
        private fun <T : View> removePreDrawListener(
            target: ViewTarget<T>,
            viewTreeObserver: ViewTreeObserver,
            preDrawListener: ViewTreeObserver.OnPreDrawListener
        ) {
            // The captured observer may no longer be alive, so the listener is removed from the
            // view's current observer instead.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            } else {
                target.view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            }
        }

        /**
         * Suspends until the size of the view is known.
         *
         * If the size is already known, this method returns immediately. Otherwise it suspends until a pre draw
         * pass yields a size.
         */
        suspend fun <T : View> awaitSize(target: ViewTarget<T>): Size2 = resolveSizeIfKnown(target) ?: suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = target.view.viewTreeObserver
            val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                var isResumed = false

                override fun onPreDraw(): Boolean {
                    resolveSizeIfKnown(target)?.let { size ->
                        removePreDrawListener(target, viewTreeObserver, this)
                        // Resuming a continuation twice throws, so only the first resolved size is
                        // delivered.
                        if (!isResumed) {
                            isResumed = true
                            continuation.resume(size)
                        }
                    }
                    // Returning true lets the pending draw go ahead.
                    return true
                }
            }
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            // On cancellation the listener is removed so it does not stay registered after the
            // coroutine ends.
            continuation.invokeOnCancellation {
                removePreDrawListener(target, viewTreeObserver, preDrawListener)
            }
        }
    }

}
