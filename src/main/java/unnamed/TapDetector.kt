package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Treats a touch as a click when the finger lifts within 200 pixels of where it went down on each
 * axis. For example, a 150 px drift still clicks.
 */
class TapDetector {

    private val touchSlop = 200
    private var downX = 0f
    private var downY = 0f

    @SuppressLint("ClickableViewAccessibility")
    fun setClickListener(view: View, click: () -> Unit) {

        view.setOnTouchListener { _, event ->

            when (event.action) {

                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }

                MotionEvent.ACTION_UP -> {

                    val dx = abs(downX - event.x)
                    val dy = abs(downY - event.y)

                    if (dx <= touchSlop && dy <= touchSlop) {
                        click()
                    }
                }
            }

            // Returning true consumes every event, so the view's own click and scroll handling
            // never sees them; ACTION_CANCEL is ignored and never clicks.
            true
        }
    }
}
