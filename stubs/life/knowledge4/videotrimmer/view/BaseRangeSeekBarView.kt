// Stand-in for K4LVideoTrimmer (not served by Maven Central): a bar with two handles choosing a range (0..100) of the video.
package life.knowledge4.videotrimmer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat

abstract class BaseRangeSeekBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    abstract val handleLeftImageResId: Int
    abstract val handleRightImageResId: Int

    private val handleLeft: Drawable? by lazy { ContextCompat.getDrawable(context, handleLeftImageResId) }
    private val handleRight: Drawable? by lazy { ContextCompat.getDrawable(context, handleRightImageResId) }
    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }

    /** Start and end of the range, in percent of the video. */
    var startPercent = 0f
        private set
    var endPercent = 100f
        private set

    /** Minimal distance of the handles, in percent (the video's shortest allowed range). */
    var minRangePercent = 0f

    /** Maximal distance of the handles, in percent (the video's longest allowed range). */
    var maxRangePercent = 100f

    /** Called with the range while a handle moves and when it is released (isFinal). */
    var onRangeChanged: ((startPercent: Float, endPercent: Float, isFinal: Boolean) -> Unit)? = null

    private var draggingLeft: Boolean? = null

    private val handleWidth get() = (handleLeft?.intrinsicWidth ?: 0).coerceAtLeast(1)
    private val trackWidth get() = (width - 2 * handleWidth).coerceAtLeast(1)

    private fun xOf(percent: Float) = handleWidth + trackWidth * percent / 100f
    private fun percentOf(x: Float) = ((x - handleWidth) * 100f / trackWidth).coerceIn(0f, 100f)

    /** Sets the range without calling back. */
    fun setRange(startPercent: Float, endPercent: Float) {
        this.startPercent = startPercent.coerceIn(0f, 100f)
        this.endPercent = endPercent.coerceIn(this.startPercent, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = xOf(startPercent)
        val right = xOf(endPercent)
        canvas.drawRect(0f, 0f, left, height.toFloat(), shadePaint)
        canvas.drawRect(right, 0f, width.toFloat(), height.toFloat(), shadePaint)
        handleLeft?.run {
            setBounds((left - handleWidth).toInt(), 0, left.toInt(), height)
            draw(canvas)
        }
        handleRight?.run {
            setBounds(right.toInt(), 0, (right + handleWidth).toInt(), height)
            draw(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val percent = percentOf(event.x)
                draggingLeft = Math.abs(percent - startPercent) <= Math.abs(percent - endPercent)
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> moveHandle(percentOf(event.x), false)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveHandle(percentOf(event.x), true)
                draggingLeft = null
            }
        }
        return true
    }

    private fun moveHandle(percent: Float, isFinal: Boolean) {
        val left = draggingLeft ?: return
        if (left) {
            startPercent = percent.coerceIn((endPercent - maxRangePercent).coerceAtLeast(0f), (endPercent - minRangePercent).coerceAtLeast(0f))
        } else {
            endPercent = percent.coerceIn((startPercent + minRangePercent).coerceAtMost(100f), (startPercent + maxRangePercent).coerceAtMost(100f))
        }
        invalidate()
        onRangeChanged?.invoke(startPercent, endPercent, isFinal)
    }
}
