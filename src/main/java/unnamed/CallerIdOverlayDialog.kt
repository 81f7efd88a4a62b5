/*
 * Shows caller-id pages in a ViewPager inside a system overlay window that sits above other apps
 * and the lock screen, for calls, SMS and related modes. Building the object inflates the pager on
 * its middle page. The init block then wires the page listener and the drag listener, configures
 * the window and places it from stored positions. Swiping away from the middle page hands control
 * to the subclass through onSwipeDismiss, while vertical drags move the window between the status
 * bar and the navigation bar. Drag results are written to PrefsStore for each mode, and on dismiss
 * in CALL mode a top, center or bottom choice taken from the last touch is saved to
 * RemoteConfigPrefs.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.UiThread
import androidx.viewpager.widget.ViewPager
import com.dormezo.caller_id.CallerIdPagerAdapter
import com.dormezo.caller_id.DuringCallPosition
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdUtils
import com.dormezo.syncmeapp.R
import com.dormezo.ui.DragAwareViewPager
import com.dormezo.utils.analytics.FireBaseAnalytics

@SuppressLint("ClickableViewAccessibility", "InflateParams")
internal abstract class CallerIdOverlayDialog(context: Context,
                                               val pagerAdapter: CallerIdPagerAdapter,
                                               val mode: DialogMode) : Dialog(context, R.style.OverlayDialogTheme), Dialog2 {

    /**
     * Chooses which stored position is read and written: SMS keeps its own, every other mode
     * shares the during-call one, and only CALL saves a gravity on dismiss.
     */
    internal enum class DialogMode {
        CALL,
        SMS,
        NO_INTERNET,
        MUTE_BLOCK,
        POWER_SAVER
    }

    /**
     * Declared before the init block, so it is initialized first and the content view exists when
     * the window is configured. Inside apply, setContentView and setCancelable resolve to the
     * Dialog, so the pager becomes the whole content and the back key cannot cancel the dialog.
     */
    private val pager: DragAwareViewPager =
            (LayoutInflater.from(this.context).inflate(R.layout.base_ice_dialog, null) as DragAwareViewPager).apply {
                adapter = pagerAdapter
                // Opening on the middle page leaves a page on each side, so a swipe in either
                // direction selects another page and reaches onPageSelected.
                currentItem = PAGE_CALR_ID_SCREEN
                setOnClickListener { onPagerTap() }
                setContentView(this)
                setCancelable(false)
            }

    /**
     * Raw screen Y of the finger at the last drag event; saveDragPosition maps it to a third of
     * the screen.
     */
    private var dragY: Float = 0.toFloat()

    /**
     * Stored during-call position read when the dialog opened; saveDragPosition compares against
     * it to learn whether a drag has since persisted a new one. It stays 0 in SMS mode.
     */
    private var rememberedPosition = 0

    init {
        addPageListener()
        setupDragListener()
        configureWindow()

        applyInitialPosition()

        dispatchCreated()
    }

    /**
     * The position is saved before super.dismiss removes the window.
     */
    override fun dismiss() {
        saveDragPosition()
        ViewFader.fadeOut(pager, View.GONE)
        super.dismiss()
    }

    /**
     * Called on every swipe-dismiss, whatever the mode.
     */
    private fun trackPressOnDuringCall() {
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__PRESS_ON_DURING_CALL)
    }

    @UiThread
    protected open fun onPagerTap() {}

    /**
     * Subclasses decide how a swipe off the caller-id page closes the dialog.
     */
    @UiThread
    protected abstract fun onSwipeDismiss()

    @UiThread
    protected open fun onDragStateChanged(isDragging: Boolean) {}

    /**
     * All modes except SMS share one stored value, so dragging a NO_INTERNET dialog also changes
     * where the next CALL dialog opens.
     */
    private fun persistPosition(y: Int) {
        when (mode) {
            DialogMode.CALL, DialogMode.NO_INTERNET, DialogMode.MUTE_BLOCK, DialogMode.POWER_SAVER -> {
                PrefsStore.duringCallExactPosition = y
            }
            DialogMode.SMS -> {
                PrefsStore.smsDialogExactPosition   = y
            }
        }
    }

    /**
     * Runs only in CALL mode, and only when the stored exact position differs from the one read at
     * open. Example: on a 1920 px screen the bounds are 640 and 1280, so a last touch at dragY 900
     * saves CENTER.
     */
    private fun saveDragPosition() {
        if (mode != DialogMode.CALL     ) return
        if (rememberedPosition == PrefsStore.duringCallExactPosition) return

        val screenHeight     = context.resources.displayMetrics.heightPixels
        val newGravityPosition = when {
            dragY < screenHeight / 3f                 -> DuringCallPosition.TOP.value
            dragY < screenHeight * 2f / 3f            -> DuringCallPosition.CENTER.value
            else                                 -> DuringCallPosition.BOTTOM.value
        }

        RemoteConfigPrefs.setDuringCallGravityPosition(newGravityPosition)
    }

    /**
     * A stored non-zero y is applied with the window's existing gravity. 0 means nothing is
     * stored, so the remote-config gravity is used instead, which means a position of exactly 0
     * cannot be remembered. SMS falls back to the same during-call gravity setting.
     */
    private fun applyInitialPosition(){
        val params      = windowAttributes
        val statusHeight = DeviceInfo.getStatusBarHeight(context)

        when (mode) {
            DialogMode.CALL, DialogMode.NO_INTERNET, DialogMode.MUTE_BLOCK, DialogMode.POWER_SAVER -> {
                rememberedPosition = PrefsStore.duringCallExactPosition
                if (rememberedPosition != 0 ) {
                    params.y = rememberedPosition
                } else {
                    params.gravity = DuringCallPosition.getGravity(RemoteConfigPrefs.getDuringCallGravityPosition())
                }
            }
            DialogMode.SMS -> {
                if (PrefsStore.smsDialogExactPosition != 0) {
                    params.y = PrefsStore.smsDialogExactPosition
                } else {
                    params.gravity = DuringCallPosition.getGravity(RemoteConfigPrefs.getDuringCallGravityPosition())
                }

            }
        }

        // prevent the window from being hidden behind the status bar (top gravity only)
        if (params.gravity == Gravity.TOP) {
            // Applies only when gravity is exactly Gravity.TOP; with a 63 px status bar, y 20
            // becomes 63.
            params.y = Math.max(params.y, statusHeight)
        }

        // set whole dialog position
        windowAttributes = params
    }

    private fun dispatchCreated() {
        @Suppress("UNUSED_VARIABLE")
        val event = DebugLogEvent.ON_ACTIVITY_CREATED
    }

    /**
     * selectedPage and targetPage live in the listener and are reset on each selection, so fading
     * is judged against the page last settled on.
     */
    private fun addPageListener() {
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var selectedPage = 0
            private var targetPage = 0

            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
                val dv = pagerAdapter.dataView
                // Example: with selectedPage 1, position 1 and offset 0.8 give alpha 0.8 and
                // targetPage 2. In the other branch, a position equal to targetPage with offset
                // 0.3 gives alpha 0.7.
                if (position == selectedPage) {
                    // past the middle the data view fades in towards the next page
                    if (offset > 0.5f) {
                        dv?.alpha = offset
                        targetPage = position + 1
                    } else {
                        targetPage = position
                    }
                } else if (offset <= 0.5f && position == targetPage && dv != null) {
                    dv.alpha = 1f - offset
                }
            }

            override fun onPageSelected(position: Int) {
                selectedPage = position
                targetPage = position

                // dismiss dialog on any page swipe
                if (position != PAGE_CALR_ID_SCREEN) {
                    logMessage(LogCategory.UI, { "[SMA-2895] dialog.dismissedBySwiping: page=$position, mode=$mode" })
                    trackPressOnDuringCall()
                    onSwipeDismiss()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * A SecurityException from showing is sent to analytics and swallowed, so the caller sees no
     * error and the data view is not faded in.
     */
    override fun show() {
        try {
            super.show()
            // The page is inflated hidden (ViewFader.hide) and fades in once the window is up.
            pagerAdapter.dataView?.let { ViewFader.cancelAnimations(it); ViewFader.show(it) }
        } catch (se: SecurityException) {
            FireBaseAnalytics.trackException("caller id security", se)
        }
    }

    ////////////////////////////////////// drag

    private fun setupDragListener() {
        // The window may move from the status bar height down to the screen height minus the
        // navigation bar; a 2340 px screen with a 126 px navigation bar gives a bottom limit of
        // 2214.
        val size = FullScreenCallerIdUtils.getScreenResolution(context, false)
        val statusHeight = DeviceInfo.getStatusBarHeight(context)
        val height = size.y
        val navigationHeight = DeviceInfo.getNavigationBarHeight(context)
        val bottomLimit = height - navigationHeight
        pager.dragListener = DragListener(bottomLimit, statusHeight)
    }

    /**
     * Moves the dialog window vertically while the pager is dragged, keeping it between [minY] and the
     * bottom of the screen ([screenBottom]).
     */
    private inner class DragListener(private val screenBottom: Int,
                                     private val minY: Int) : DragAwareViewPager.DragListener {
        /**
         * Window y at drag start, compared in onDragFinished to decide whether to persist.
         */
        private var startY = 0
        private var limitY = screenBottom
        private val pagerLocation = IntArray(2)

        override fun onDragStarted(event: MotionEvent) {
            startY = windowAttributes.y
            // Highest screen y the pager's top may reach while its bottom stays at screenBottom;
            // it is read at each drag start so it uses the pager's current height.
            limitY = screenBottom - pager.height
            dragY = event.rawY
            onDragStateChanged(true)
        }

        override fun onDragMoved(distY: Float, event: MotionEvent) {
            val params = windowAttributes
            pager.getLocationOnScreen(pagerLocation)
            val windowRect = pagerLocation[1]
            // distY is added to the pager's current top on screen and clamped to minY..limitY, and
            // only the difference is applied to the window y. Example: top 500, distY -600 and
            // minY 63 give a clamped top of 63 and a change of -437.
            val destVY = Math.min(limitY.toFloat(), Math.max(minY.toFloat(), distY + windowRect)) - windowRect
            // At a limit the change is 0, and the attributes are not reassigned.
            if (destVY != 0f) {
                params.y += destVY.toInt()
                windowAttributes = params
            }
            dragY = event.rawY
        }

        override fun onDragFinished(dir: DragAwareViewPager.Direction, event: MotionEvent) {
            onDragStateChanged(false)
            val newY = windowAttributes.y
            // Only moves of more than 30 px are stored: 400 to 420 is ignored, while 400 to 450 is
            // saved for the current mode.
            val moved = Math.abs(newY - startY) > MIN_Y_DRAG_DISTANCE_FOR_PERSISTING
            if (moved) persistPosition(newY)
            logMessage(LogCategory.UI, { "[SMA-2895] dialog.dragEnded: direction=$dir, windowY $startY -> $newY, moved=$moved, positionRemembered=${if (moved) "yes (mode=$mode)" else "no"}" })
        }
    }

    private fun configureWindow() {
        val dialogWindow = requireNotNull(window)
        dialogWindow.attributes = dialogWindow.attributes.apply {

            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
            // versions use TYPE_SYSTEM_ERROR.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            }
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or  // never takes key input focus
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or  // touches outside reach the windows behind
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  // shown above the lock screen
            val displaySize = FullScreenCallerIdUtils.getScreenResolution(context, false)
            // If the shorter screen side is under 400 dp, the window spans the full width;
            // otherwise it takes the shorter side in px. At density 2.75, 400 dp is 1100 px, so a
            // 1080 px short side gives MATCH_PARENT.
            val minSize = Math.min(displaySize.x, displaySize.y)
            width = if (minSize < context.resources.displayMetrics.run { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400f, this).toInt() }) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                minSize
            }
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            format = PixelFormat.TRANSPARENT
        }
    }

    /**
     * Reads and writes the window's LayoutParams; assigning through the setter is what applies a
     * change to the window.
     */
    private var windowAttributes: WindowManager.LayoutParams
        get() = requireNotNull(window).attributes
        set(attributes) {
            requireNotNull(window).attributes = attributes
        }

    companion object {
        /**
         * Adapter index of the caller-id page; the pager opens on it, and leaving it dismisses the
         * dialog.
         */
        private const val PAGE_CALR_ID_SCREEN = 1
        /**
         * Minimum change in window y, in px, for a drag to be persisted.
         */
        private const val MIN_Y_DRAG_DISTANCE_FOR_PERSISTING = 30
    }
}
