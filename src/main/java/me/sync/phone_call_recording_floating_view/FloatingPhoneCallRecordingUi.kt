package me.sync.phone_call_recording_floating_view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.core.content.getSystemService
import kotlin.math.abs
import unnamed.DraggingZone
import unnamed.overlayLayoutParams

/**
 * The floating record button shown over other apps during a call: a tap starts or stops the
 * recording, a drag moves it, and dropping it on the bottom targets dismisses it or turns call
 * recording off. The position is kept as fractions of the screen's free range.
 */
@SuppressLint("InflateParams", "ClickableViewAccessibility")
@UiThread
class FloatingPhoneCallRecordingUi(private val context: Context) {

    enum class BubbleState { IDLE, RECORDING, SAVING }

    enum class BubbleVisibility { SHOWN, HIDDEN }

    interface Callback {
        fun onStartRecordingClicked()

        fun onStopRecordingClicked()

        fun onDraggedToZone(draggingZone: DraggingZone)

        fun onPositionChanged(xPosPercentage: Float, yPosPercentage: Float)

        fun getBubblePosition(): PointF?

        fun onDragStarted() {}
    }

    private val windowManager = context.getSystemService<WindowManager>()!!
    private val inflater = LayoutInflater.from(context)
    private val handler = Handler(Looper.getMainLooper())
    private val bubbleSize = context.resources.getDimensionPixelSize(
        R.dimen.me_sync_phone_call_recording_floating_view__floating_phone_call_recording_size
    )
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val bubbleView: View = inflater.inflate(R.layout.phone_call_recording_floating_view__floating_phone_call_recording, null)
    private val dismissView: View = inflater.inflate(R.layout.phone_call_recording_floating_view__dismiss, null)
    private val idleContainer: View = bubbleView.findViewById(R.id.idleContainer)
    private val recordingContainer: View = bubbleView.findViewById(R.id.recordingContainer)
    private val savingView: View = bubbleView.findViewById(R.id.saveRecordingAnimationView)
    private val recordingTimeTextView: TextView = bubbleView.findViewById(R.id.recordingTimeTextView)
    private val dismissImageView: View = dismissView.findViewById(R.id.dismissImageView)
    private val disableImageView: View = dismissView.findViewById(R.id.disableImageView)

    private val bubbleParams = overlayLayoutParams(bubbleSize, bubbleSize, Gravity.TOP or Gravity.START)
    private val dismissParams =
        overlayLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)

    private var callback: Callback? = null
    private var bubbleState = BubbleState.IDLE
    private var visibility = BubbleVisibility.HIDDEN
    private var recordingStartTime = 0L

    private val timerRunnable = object : Runnable {
        override fun run() {
            val seconds = (SystemClock.elapsedRealtime() - recordingStartTime) / 1000
            recordingTimeTextView.text = context.getString(
                R.string.me_sync_phone_call_recording_floating_view__record_button__stopper_format,
                seconds / 60, seconds % 60
            )
            handler.postDelayed(this, 1000L)
        }
    }

    init {
        bubbleView.setOnTouchListener(DragListener())
        applyBubbleState()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun getCallback(): Callback? = callback

    fun getBubbleState(): BubbleState = bubbleState

    fun getBubbleVisibility(): BubbleVisibility = visibility

    fun setBubbleState(state: BubbleState) {
        bubbleState = state
        applyBubbleState()
    }

    /**
     * Nothing is shown without the permission to draw over other apps.
     */
    fun show() {
        if (visibility == BubbleVisibility.SHOWN || !Settings.canDrawOverlays(context)) {
            return
        }
        placeBubble()
        try {
            windowManager.addView(bubbleView, bubbleParams)
            visibility = BubbleVisibility.SHOWN
            if (bubbleState == BubbleState.RECORDING) {
                handler.removeCallbacks(timerRunnable)
                timerRunnable.run()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to add the floating recording view", e)
        }
    }

    fun hide() {
        if (visibility != BubbleVisibility.SHOWN) {
            return
        }
        visibility = BubbleVisibility.HIDDEN
        handler.removeCallbacks(timerRunnable)
        removeView(dismissView)
        removeView(bubbleView)
    }

    /**
     * After a rotation the bubble goes back to its saved place, scaled to the new screen.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        if (visibility != BubbleVisibility.SHOWN) {
            return
        }
        placeBubble()
        windowManager.updateViewLayout(bubbleView, bubbleParams)
    }

    private fun applyBubbleState() {
        idleContainer.visibility = if (bubbleState == BubbleState.IDLE) View.VISIBLE else View.GONE
        recordingContainer.visibility = if (bubbleState == BubbleState.RECORDING) View.VISIBLE else View.GONE
        savingView.visibility = if (bubbleState == BubbleState.SAVING) View.VISIBLE else View.GONE
        handler.removeCallbacks(timerRunnable)
        if (bubbleState == BubbleState.RECORDING) {
            recordingStartTime = SystemClock.elapsedRealtime()
            timerRunnable.run()
        }
    }

    private fun onBubbleClicked() {
        when (bubbleState) {
            BubbleState.IDLE -> callback?.onStartRecordingClicked()
            BubbleState.RECORDING -> callback?.onStopRecordingClicked()
            BubbleState.SAVING -> Unit
        }
    }

    private val maxX get() = context.resources.displayMetrics.widthPixels - bubbleSize
    private val maxY get() = context.resources.displayMetrics.heightPixels - bubbleSize

    /**
     * Without a saved position the bubble sits at the right edge, at mid-height.
     */
    private fun placeBubble() {
        val position = callback?.getBubblePosition()
        bubbleParams.x = (maxX * (position?.x ?: 1f).coerceIn(0f, 1f)).toInt()
        bubbleParams.y = (maxY * (position?.y ?: 0.5f).coerceIn(0f, 1f)).toInt()
    }

    /**
     * The bubble's centre over the bottom targets: the left half dismisses, the right half
     * disables.
     */
    private fun zoneOf(): DraggingZone {
        if (!dismissView.isAttachedToWindow) return DraggingZone.NONE
        val location = IntArray(2)
        dismissView.getLocationOnScreen(location)
        val centerX = bubbleParams.x + bubbleSize / 2
        val centerY = bubbleParams.y + bubbleSize / 2
        return when {
            centerY < location[1] -> DraggingZone.NONE
            centerX < dismissView.width / 2 -> DraggingZone.DISMISS
            else -> DraggingZone.DISABLE
        }
    }

    private fun highlightZone(zone: DraggingZone) {
        dismissImageView.scaleX = if (zone == DraggingZone.DISMISS) 1.2f else 1f
        dismissImageView.scaleY = dismissImageView.scaleX
        disableImageView.scaleX = if (zone == DraggingZone.DISABLE) 1.2f else 1f
        disableImageView.scaleY = disableImageView.scaleX
    }

    private fun removeView(view: View) {
        if (!view.isAttachedToWindow) return
        try {
            windowManager.removeView(view)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to remove a floating recording view", e)
        }
    }

    private inner class DragListener : View.OnTouchListener {
        private var downRawX = 0f
        private var downRawY = 0f
        private var downX = 0
        private var downY = 0
        private var dragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    downX = bubbleParams.x
                    downY = bubbleParams.y
                    dragging = false
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    if (!dragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                        dragging = true
                        callback?.onDragStarted()
                        if (!dismissView.isAttachedToWindow) windowManager.addView(dismissView, dismissParams)
                    }
                    if (dragging) {
                        bubbleParams.x = (downX + dx).toInt().coerceIn(0, maxX)
                        bubbleParams.y = (downY + dy).toInt().coerceIn(0, maxY)
                        windowManager.updateViewLayout(bubbleView, bubbleParams)
                        highlightZone(zoneOf())
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!dragging) {
                        if (event.actionMasked == MotionEvent.ACTION_UP) onBubbleClicked()
                        return true
                    }
                    val zone = zoneOf()
                    removeView(dismissView)
                    if (zone != DraggingZone.NONE) {
                        callback?.onDraggedToZone(zone)
                    } else {
                        callback?.onPositionChanged(
                            bubbleParams.x / maxX.coerceAtLeast(1).toFloat(),
                            bubbleParams.y / maxY.coerceAtLeast(1).toFloat()
                        )
                    }
                    dragging = false
                }
            }
            return true
        }
    }

    private companion object {
        const val TAG = "FloatingRecordingUi"
    }
}
