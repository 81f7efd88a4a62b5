/*
 * Moves a floating window view by touch and reports where the drag ends. Each event goes to the
 * gesture detector first, and only events it does not consume reach the drag logic. A down records
 * the raw pointer position, and a move past the touch slop starts a drag. Later moves shift the
 * window's LayoutParams within bounds that leave out the status and navigation bars, and show a
 * dismiss target. On up or cancel the target is hidden; if a drag ran, the listener gets either
 * the dismiss zone or the position as ratios of the allowed range.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.view.GestureDetectorCompat
import kotlin.math.abs

internal class FloatingTouchListener(
    val context: Context,
    val params: WindowManager.LayoutParams,
    val gestureDetector: GestureDetectorCompat,
    val floatingViewSize: Int,
    val floatingViewContentSize: Int,
    val windowManager: WindowManager,
    val listener: FloatingViewListener?,
    val dismissBinding: PhoneDuringCallDismissBinding?,
) : View.OnTouchListener {
    /**
     * Raw pointer position of the down or of the last applied move. dragView measures deltas from
     * it and resets it only when the window actually moves.
     */
    private var touchDownRawX = 0f
    private var touchDownRawY = 0f

    /**
     * The window's on-screen position, kept as floats so sub-pixel remainders carry across moves
     * while params get whole-pixel deltas.
     */
    private var viewX = 0f
    private var viewY = 0f

    private var dragging = false

    private val configuration = ViewConfiguration.get(context)
    private val touchSlop = configuration.scaledTouchSlop

    /**
     * Whether the window's bottom edge is over the dismiss target. notifyDragEnd reads it and
     * resets it after a release in the zone.
     */
    private var state: DraggingZone = DraggingZone.NONE
    private val location = IntArray(2)

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(event)) {
            return true
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false

                // Remember the initial position.
                touchDownRawX = event.rawX
                touchDownRawY = event.rawY
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                hideDismissTarget()
                if (dragging) {
                    notifyDragEnd()
                }
                dragging = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // A drag starts only once the pointer leaves the slop square around the down
                // point, and the same event is then dragged.
                if (!dragging && exceedsTouchSlop(event)) {
                    startDrag(v)
                }

                if (dragging) {
                    dragView(v, event)
                    return true
                }
            }
        }
        // Down events and moves below the slop return false, so the view's own touch handling
        // still runs for them.
        return false
    }

    private fun exceedsTouchSlop(event: MotionEvent): Boolean {
        val dx = abs(event.rawX - touchDownRawX)
        val dy = abs(event.rawY - touchDownRawY)
        return dx > touchSlop || dy > touchSlop
    }

    private fun startDrag(view: View) {
        dragging = true

        view.getLocationOnScreen(location)

        viewX = location[0].toFloat()
        viewY = location[1].toFloat()
        listener?.onDragStarted()
    }

    private fun dragView(view: View, event: MotionEvent) {
        showDismissTarget()
        val screenSize = ScreenUtils.getRealScreenSize(context, false)
        val isReverseLandscape = ScreenUtils.isReverseLandscape(context)
        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        val navigationBarHeight = ScreenUtils.getNavigationBarHeight(context)

        // For example, not in reverse landscape, with a navigation bar of 100, screen width 1080
        // and view size 200, x may range from 100 to 780. In reverse landscape it ranges from 0 to
        // 880.
        val minX = if (isReverseLandscape) 0f else navigationBarHeight.toFloat()
        val maxX =
            screenSize.x - floatingViewSize - if (!isReverseLandscape) navigationBarHeight.toFloat() else 0f
        val minY = statusBarHeight.toFloat()
        val maxY = screenSize.y - navigationBarHeight - floatingViewSize

        val dx = event.rawX - touchDownRawX
        val dy = event.rawY - touchDownRawY

        val newX = (viewX + dx).coerceIn(minX, maxX)

        val newY = (viewY + dy).coerceIn(minY, maxY)

        // Deltas are truncated to whole pixels. A move of 0.6 gives delta 0, so nothing is applied
        // and the down point is kept, letting the next move add to the offset.
        val deltaX = (newX - viewX).toInt()
        val deltaY = (newY - viewY).toInt()

        if (deltaX != 0 || deltaY != 0) {
            viewX = newX
            viewY = newY

            params.x = params.x + deltaX
            params.y = params.y + deltaY
            try {
                // A failed layout update is only logged; viewX, viewY and the down point still
                // advance.
                windowManager.updateViewLayout(view, params)
            } catch (e: Exception) {
                Log.e("FloatingTouchListener", "Failed to update view during dragging", e)
            }

            touchDownRawX = event.rawX
            touchDownRawY = event.rawY
        }

        updateDismissState()
    }

    private fun animateScale(view: View, scale: Float) {
        view.animate().cancel()
        view.animate()
            .scaleX(scale)
            .scaleY(scale)
            .start()
    }

    private fun updateDismissState() {
        val binding = dismissBinding ?: return
        val dismissLocation = IntArray(2)
        binding.dismissBottomBackgroundView.getLocationOnScreen(dismissLocation)
        val dismissTop = dismissLocation[1]

        val floatingViewBottom = viewY + floatingViewSize
        val nextState = if (floatingViewBottom >= dismissTop) {
            DraggingZone.DISMISS
        } else {
            DraggingZone.NONE
        }
        // The scale animates only when the zone changes, not on every move. The dismiss icon grows
        // to 1.2 on entry and returns to 1.0 on exit.
        if (nextState != state) {
            state = nextState
            val target = when (nextState) {
                DraggingZone.DISMISS -> 1.2f
                else -> 1.0f
            }
            animateScale(binding.dismissImageView, target)
        }
    }

    private fun showDismissTarget() {
        val binding = dismissBinding ?: return
        // If the root is already visible, this drag already showed the target, so later moves skip
        // the slide-in.
        if (binding.root.visibility == View.VISIBLE) return
        binding.root.visibility = View.VISIBLE
        val background = binding.dismissBottomBackgroundView
        // The target starts transparent and half its height lower, then fades and slides into
        // place over 180 ms.
        background.alpha = 0f
        background.translationY = background.height / 2f
        background.animate().cancel()
        background.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(180)
            .start()
    }

    private fun hideDismissTarget() {
        val binding = dismissBinding ?: return
        if (binding.root.visibility != View.VISIBLE) return
        val background = binding.dismissBottomBackgroundView
        background.animate().cancel()
        // The end action hides the root and restores alpha and translation, so the next
        // showDismissTarget starts from a known layout.
        background.animate()
            .alpha(0f)
            .translationY(background.height / 2f)
            .setDuration(150)
            .withEndAction { resetDismissLayout(binding, background) }
            .start()
    }

    private fun notifyDragEnd() {
        // A release inside the dismiss zone reports only the zone and skips the position report.
        val dragZone = if (state != DraggingZone.NONE) state else null

        if (dragZone != null) {
            listener?.onDraggingZoneReleased(dragZone)
            state = DraggingZone.NONE
            return
        }

        // 计算悬浮窗的拖动范围和当前位置在该范围中的比例
        val screenSize = ScreenUtils.getRealScreenSize(context, false)
        // Bounds use the same formulas as in dragView, so the ratios refer to the range the drag
        // was clamped to.
        val isReverseLandscape = ScreenUtils.isReverseLandscape(context)
        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        val navigationBarHeight = ScreenUtils.getNavigationBarHeight(context)

        val minX = if (isReverseLandscape) 0f else navigationBarHeight.toFloat()
        val maxX =
            screenSize.x - floatingViewSize - if (!isReverseLandscape) navigationBarHeight.toFloat() else 0f
        val minY = statusBarHeight.toFloat()
        val maxY = screenSize.y - navigationBarHeight - floatingViewSize

        // For example, with minX 100, maxX 900 and viewX 500, xRatio is 0.5.
        val xRatio = (viewX - minX) / (maxX - minX)
        val yRatio = (viewY - minY) / (maxY - minY)

        listener?.onPositionChanged(xRatio, yRatio)
    }

    companion object {
        private fun resetDismissLayout(binding: PhoneDuringCallDismissBinding, view: LinearLayout) {
            binding.root.visibility = View.GONE
            view.alpha = 1f
            view.translationY = 0f
        }
    }
}
