package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.UiThread
import androidx.core.content.getSystemService
import androidx.core.view.GestureDetectorCompat
import me.sync.phone_call_recording_floating_view.R

/**
 * The during-call bubble window: the caller's image in a circle that can be dragged anywhere on
 * the screen or onto the dismiss target at the bottom.
 */
@SuppressLint("InflateParams", "ClickableViewAccessibility")
@UiThread
class FloatingPhoneCallUi2(private val context: Context) : FloatingCallView {
    private val windowManager = context.getSystemService<WindowManager>()!!
    private val inflater = LayoutInflater.from(context)
    private val floatingSize =
        context.resources.getDimensionPixelSize(R.dimen.me_sync_phone_during_call_floating_view__floating_phone_call_size)
    private val contentSize =
        context.resources.getDimensionPixelSize(R.dimen.me_sync_phone_during_call_floating_view__floating_phone_call_inner_content_size)
    private val rootView: View = inflater.inflate(R.layout.phone_during_call_floating_view, null)
    private val logoImageView: ImageView = rootView.findViewById(R.id.logoImageView)
    private val dismissBinding = PhoneDuringCallDismissBinding.inflate(inflater)
    private val params = overlayLayoutParams(floatingSize, floatingSize, Gravity.TOP or Gravity.START)
    private var listener: FloatingViewListener? = null

    override var isShowing: Boolean = false
        private set

    override fun setListener(listener: FloatingViewListener?) {
        this.listener = listener
    }

    override fun applyCallerImage(apply: (ImageView) -> Unit) = apply(logoImageView)

    /**
     * Nothing is shown without the permission to draw over other apps.
     */
    override fun show(animate: Boolean) {
        if (isShowing || !ScreenUtils.canDrawOverlays(context)) return
        placeAtSavedPosition()
        val gestureDetector = GestureDetectorCompat(context, GestureDetector.SimpleOnGestureListener())
        rootView.setOnTouchListener(
            FloatingTouchListener(context, params, gestureDetector, floatingSize, contentSize, windowManager, listener, dismissBinding)
        )
        dismissBinding.root.visibility = View.GONE
        try {
            windowManager.addView(dismissBinding.root, overlayLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            windowManager.addView(rootView, params)
            isShowing = true
        } catch (e: Exception) {
            Log.e("FloatingPhoneCallUi2", "Failed to add the floating call view", e)
        }
        if (animate) {
            rootView.alpha = 0f
            rootView.animate().alpha(1f).start()
        }
    }

    override fun hide(animate: Boolean) {
        if (!isShowing) return
        isShowing = false
        for (view in listOf(rootView, dismissBinding.root)) {
            try {
                windowManager.removeView(view)
            } catch (e: Exception) {
                Log.e("FloatingPhoneCallUi2", "Failed to remove a floating call view", e)
            }
        }
    }

    /**
     * Without a saved position the bubble goes to the right edge at mid-height.
     */
    private fun placeAtSavedPosition() {
        val position = listener?.getInitialPosition()
        val screen = ScreenUtils.getRealScreenSize(context)
        val minY = ScreenUtils.getStatusBarHeight(context)
        params.x = ((screen.x - floatingSize) * (position?.x ?: 1f).coerceIn(0f, 1f)).toInt()
        params.y = (minY + (screen.y - floatingSize - minY) * (position?.y ?: 0.5f).coerceIn(0f, 1f)).toInt()
    }

}

/**
 * Window parameters of a view drawn over other apps that takes no focus and lets touches outside
 * it through.
 */
fun overlayLayoutParams(width: Int, height: Int, gravity: Int): WindowManager.LayoutParams {
    val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    } else {
        @Suppress("DEPRECATION")
        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
    }
    val flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    return WindowManager.LayoutParams(width, height, type, flags, PixelFormat.TRANSLUCENT).also { it.gravity = gravity }
}
