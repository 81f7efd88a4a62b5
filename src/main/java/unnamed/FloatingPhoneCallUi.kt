/*
 * Shows a fixed-size bubble as a system overlay window over other apps and removes it again,
 * tracking a HIDDEN/HIDING/SHOWN state so that repeated show or hide calls do nothing. show checks
 * the overlay permission and then calls addView, which builds the window parameters and positions
 * them from the listener's saved position before adding the root view to the WindowManager. hide
 * resets the root to invisible and zero scale before removing it. A tap on the bubble calls reset
 * on the listener. The listener can be swapped at any time through setListener and is read at each
 * show.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.annotation.UiThread
import androidx.core.content.getSystemService
import com.dormezo.syncmeapp.databinding.PhoneCallFloatingViewBinding
import me.sync.phone_call_recording_floating_view.R

@SuppressLint("InflateParams")
@UiThread
internal class FloatingPhoneCallUi(private val context: Context) : AnimatedOverlay {
    private var listener: DraggableSticker? = null
    private val handler = Handler(Looper.getMainLooper())
    private val floatingSize = context.resources.getDimensionPixelSize(R.dimen.me_sync_phone_call_floating_view__floating_phone_call_size)
    private val innerContentSize = context.resources.getDimensionPixelSize(
        R.dimen.me_sync_phone_call_floating_view__floating_phone_call_inner_content_size
    )

    private val vibrator = context.getSystemService<Vibrator>() as Vibrator
    private val windowManager = context.getSystemService<WindowManager>() as WindowManager

    private var state = VisibilityState.HIDDEN

    private val binding = PhoneCallFloatingViewBinding.inflate(
        ThemedInflater.create(
            context,
            R.style.me_sync_phone_call_recording_floating_view__floatingViewTheme
        )
    )

    /**
     * Runs after binding is inflated, because Kotlin runs property initializers and init blocks in
     * declaration order; moving this block above binding would touch it before it exists.
     */
    init {
        applySystemUiFlags()
        setupClickListener()
    }

    @UiThread
    override fun hide(animate: Boolean) {
        // Only a shown bubble can be hidden, so a hide while HIDDEN is ignored.
        if (state != VisibilityState.SHOWN) {
            return
        }
        // HIDING and HIDDEN are both set within this one synchronous call, so outside code only
        // ever sees SHOWN or HIDDEN.
        state = VisibilityState.HIDING
        binding.root.apply {
            alpha = 0f
            scaleX = 0f
            scaleY = 0f
            visibility = View.GONE
        }
        state = VisibilityState.HIDDEN
        removeView()
    }

    @UiThread
    override fun show(animate: Boolean) {
        // Requires HIDDEN state and the draw-over-apps permission; without the permission the
        // window could not be added.
        if (state != VisibilityState.HIDDEN || !ScreenUtils.canDrawOverlays(context = context)) {
            return
        }

        // Guards against adding the same root twice, which WindowManager rejects.
        if (binding.root.isAttachedToWindow) {
            return
        }

        // The view is added before the state changes to SHOWN; addView logs and swallows add
        // failures rather than throwing.
        addView()
        binding.root.requestLayout()
        state = VisibilityState.SHOWN
    }

    fun createLayoutParams(): WindowManager.LayoutParams {
        // TYPE_APPLICATION_OVERLAY is the overlay type apps may use from API 26; earlier versions
        // get TYPE_SYSTEM_ERROR.
        val overlayType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        }

        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let touches outside the bubble and key input reach the
        // windows behind it, and SHOW_WHEN_LOCKED keeps it above the lock screen.
        val flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        return WindowManager.LayoutParams(
            floatingSize,
            floatingSize,
            overlayType,
            flags,
            PixelFormat.TRANSLUCENT
        ).apply {
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            // TOP|START gravity makes the x and y set in updatePosition offsets from the top-left
            // corner.
            gravity = Gravity.TOP or Gravity.START
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun updatePosition(layoutParams: WindowManager.LayoutParams) {
        // Maps the saved position, held as fractions from 0 to 1, into the usable area between the
        // status bar, the navigation bar and the screen edges, so that the whole bubble stays on
        // screen.
        val realSize = ScreenUtils.getRealScreenSize(context, naturalResolution = false)
        val isReverseLandscape = ScreenUtils.isReverseLandscape(context)
        val topInset = ScreenUtils.getStatusBarHeight(context)
        val navigationBarHeight = ScreenUtils.getNavigationBarHeight(context)
        val bottomInset = realSize.y - navigationBarHeight
        val maxY = bottomInset - floatingSize
        val maxX =
            realSize.x - floatingSize - if (isReverseLandscape) 0f else navigationBarHeight
        val minY = topInset
        val minX =
            if (isReverseLandscape) 0f else navigationBarHeight

        val savedPosition = listener?.getPosition()
        // With no listener or no saved position the bubble goes to the right edge and halfway
        // down; values outside 0..1 are clamped to the nearest edge.
        val xPortion = savedPosition?.x?.coerceIn(0f, 1f) ?: 1f
        val yPortion = savedPosition?.y?.coerceIn(0f, 1f) ?: 0.5f

        // Example: screen 1080x2340, bubble 150, navigation bar 126, status bar 63, not reverse
        // landscape: x = 126 + (804 - 126) * 1 = 804, y = 63 + (2064 - 63) * 0.5 = 1063.
        layoutParams.x = (minX + (maxX - minX) * xPortion).toInt()
        layoutParams.y = (minY + (maxY - minY) * yPortion).toInt()
    }

    @UiThread
    override fun isShowing(): Boolean = state == VisibilityState.SHOWN

    override fun setListener(listener: DraggableSticker?) {
        this.listener = listener
    }

    /**
     * Removing a view that is not attached makes WindowManager throw; this logs the error instead
     * of crashing.
     */
    fun removeView() {
        try {
            windowManager.removeView(binding.root)
        } catch (e: Exception) {
            Log.e("FloatingPhoneCallUi", "Failed to remove main view", e)
        }
    }

    /**
     * Parameters are rebuilt and repositioned on each add, so every show picks up the current
     * screen size and the listener's latest position.
     */
    fun addView() {
        val layoutParams = createLayoutParams()
        updatePosition(layoutParams)
        binding.root.layoutParams = layoutParams
        try {
            windowManager.addView(binding.root, binding.root.layoutParams)
        } catch (e: Exception) {
            Log.e("FloatingPhoneCallUi", "Failed to add main view", e)
        }
    }

    fun applySystemUiFlags() {
        binding.root.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LOW_PROFILE)
    }

    fun setupClickListener() {
        binding.root.setOnClickListener {
            listener?.reset()
        }
    }

    companion object
}
