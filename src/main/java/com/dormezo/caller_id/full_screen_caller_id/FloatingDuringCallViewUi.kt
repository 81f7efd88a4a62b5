/*
 * Shows caller details in a draggable overlay window that covers part of the screen during a call,
 * building on the shared during-call UI in the base class. prepareRootView inflates the binding
 * first, and every other method reads views through it. getRootViewLayoutParamsForDuringCall sizes
 * and places the window and installs a touch listener. A vertical drag moves the window, and a
 * horizontal swipe fades it out and closes the caller ID. releaseResources saves the last dragged
 * Y position, with separate entries for screen-on and screen-off, so the next window starts where
 * the user left it.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import androidx.annotation.UiThread
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.dormezo.syncmeapp.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import unnamed.DeviceInfo
import unnamed.DimensionUtils2
import com.dormezo.syncmeapp.databinding.FloatingDuringCallViewBinding
import unnamed.RemoteConfigPrefs

class FloatingDuringCallViewUi(inflater: LayoutInflater,
                               parent: ViewGroup?,
                               isUsedJustForDemo: Boolean,
                               private val isScreenAwakeAndUnlocked: Boolean) : BaseDuringCallViewUi(inflater,
        parent,
        isUsedJustForDemo) {

    /**
     * Assigned in prepareRootView, so every other member that touches views depends on that
     * inflation having run first.
     */
    lateinit var binding: FloatingDuringCallViewBinding

    /**
     * Chosen once per gesture, on the first move that passes the touch slop, and reset on each
     * ACTION_DOWN.
     */
    enum class DraggingOrientation {
        NONE,
        VERTICAL,
        HORIZONTAL
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun prepareRootView(inflater: LayoutInflater, parent: ViewGroup?): ViewGroup =
            FloatingDuringCallViewBinding.inflate(inflater, parent, false).run {
                binding = this
                // The touch blocker sits over the content and consumes every touch while it is
                // visible; setBlockTouches toggles it.
                backgroundView.enableTopCropForVideo = true
                // return true to consume the touch
                touchBlockerView.setOnTouchListener { _, _ -> true }
                root
            }

    override fun bindPhoneCallerInformation(phoneCallerInformation: PhoneCallerInformation, phoneToShow: String?) {
        super.bindPhoneCallerInformation(phoneCallerInformation, phoneToShow)

        if (!phoneCallerInformation.hasInformationToShow())
            return

        // Negative counts are clamped to zero so they hide the label instead of showing a negative
        // number.
        val numberOfSpamReports = max(0, phoneCallerInformation.numberOfSpamReports)

        if (numberOfSpamReports > 0)
            with(binding.spamReportsTextView) {
                visibility = View.VISIBLE
                text = this@FloatingDuringCallViewUi.context.getString(R.string.com_dormezo_reported_as_spam, numberOfSpamReports)
            }
        else
            binding.spamReportsTextView.visibility = View.GONE
    }

    /**
     * The window must be in portrait and taller than the minimum height in dp, converted to
     * pixels; the height is read from the root's current layout params.
     */
    override fun isAllowedToBeShown(): Boolean = super.isAllowedToBeShown() &&
            context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE &&
            DimensionUtils2.dpToPx(context, FullScreenCallerIdConstants.MIN_HEIGHT_FOR_FLOATING_VIEW_TO_BE_SHOWN_IN_DP) < binding.root.layoutParams.height

    override fun getDuringCallBackgroundView(): DuringCallBackgroundView = binding.backgroundView

    override fun getAvatarImageViewSwitcher(): ImageSwitcher = binding.avatarImageSwitcher

    override fun setSubtitles(animate: Boolean, timeBetweenAutoSwitchingInMs: Long, vararg charSequences: CharSequence) {
        // The interval is set before the texts so the new texts switch at the new pace.
        binding.subtitlesView.timeBetweenAutoSwitchingInMs = timeBetweenAutoSwitchingInMs
        binding.subtitlesView.setTextsToShow(animate, *charSequences)
    }

    override fun getAvatarImageSize(): Int = context.resources.getDimensionPixelSize(R.dimen.floating_caller_id__avatar_size)

    override fun getCloseButton(): AppCompatImageView = binding.closeButton

    @UiThread
    override fun releaseResources() {
        super.releaseResources()
        // lastYUsed is set only after a vertical drag moves the window, so an undragged window
        // saves nothing and keeps the stored or default position.
        if (lastYUsed != null)
            if (isScreenAwakeAndUnlocked)
                RemoteConfigPrefs.setFloatingScreenOnPosition(lastYUsed!!)
            else
                RemoteConfigPrefs.setFloatingScreenOffPosition(lastYUsed!!)
    }

    override var isBigSpammer: Boolean = false
    @UiThread set(value) {
        // The old value is checked before field is assigned, so the one-second fade-in runs only
        // on a false-to-true change and not on repeated true assignments.
        if (!isBigSpammer && value) {
            binding.bigSpammerImageView.alpha = 0f
            binding.bigSpammerImageView.animate().alpha(1f).setDuration(1000).start()
        }

        field = value
        binding.bigSpammerImageView.visibility = if (value) View.VISIBLE else View.GONE
        binding.nonSpammerView.visibility = if (value) View.GONE else View.VISIBLE
    }

    override fun getMuteButton(): FrameLayout = binding.muteButton

    override fun getMuteImageView(): AppCompatImageView {
        return binding.muteImageView
    }

    override fun setBlockTouches(blockTouches: Boolean) {
        binding.touchBlockerView.visibility = if (blockTouches) View.VISIBLE else View.GONE
    }

    override var title: String? = null
    @UiThread set(value) {
        field = value
        binding.titleTextView.text = value
    }

    override fun getRootViewSystemUiVisibility(): Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LOW_PROFILE

    @SuppressLint("ClickableViewAccessibility")
    override fun getRootViewLayoutParamsForDuringCall(): WindowManager.LayoutParams {
        // Before API 26 the older system window type is used, because TYPE_APPLICATION_OVERLAY
        // exists only from Android O.
        val windowMangerTypeToUse =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR

        val screenResolution = FullScreenCallerIdUtils.getScreenResolution(context, false)

        // FLAG_NOT_TOUCH_MODAL and FLAG_NOT_FOCUSABLE let touches outside the window reach the
        // windows below and keep input focus away from the overlay; FLAG_SHOW_WHEN_LOCKED lets it
        // appear over the lock screen.
        return WindowManager.LayoutParams(
                windowMangerTypeToUse,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT).apply {
            // Integer math, for example a 2000 px screen height gives 2000 * 60 / 100 = 1200 px.
            height = screenResolution.y * FullScreenCallerIdConstants.FLOATING_VIEW_HEIGHT_AS_PERCENTAGE_OF_AVAILABLE_SCREEN_HEIGHT / 100
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            // With TOP gravity, y is an offset from the top edge of the screen, which the drag
            // bounds below rely on.
            gravity = Gravity.TOP
            val topYToAllow = DeviceInfo.getStatusBarHeight(context).toFloat()
            // The lowest allowed top edge keeps the whole window above the navigation bar; for
            // example 2000 - 100 - 1200 = 700.
            val bottomYToAllow = (screenResolution.y - DeviceInfo.getNavigationBarHeight(context) - height).toFloat()
            // Without a saved value, a screen-off window starts at the top bound and a screen-on
            // window at the bottom bound; a saved value is clamped into the current bounds, so a
            // value saved on a different screen size still fits.
            y = (if (!isScreenAwakeAndUnlocked) RemoteConfigPrefs.getFloatingScreenOffPosition() ?: topYToAllow.toInt()
            else RemoteConfigPrefs.getFloatingScreenOnPosition()
                    ?: bottomYToAllow.toInt()).coerceIn(topYToAllow.toInt(), bottomYToAllow.toInt())

            val params = this
            // The listener runs inside this apply block, so updateViewLayout below is called on
            // the window manager.
            ContextCompat.getSystemService(context.applicationContext, WindowManager::class.java)!!.apply {

                binding.root.setOnTouchListener(object : View.OnTouchListener {
                    private val MIN_X_PERCENTAGE_TO_TRIGGER_CLOSING = FullScreenCallerIdConstants.FLOATING_VIEW_MIN_X_PERCENTAGE_TO_TRIGGER_CLOSING
                    // The horizontal distance at which the fade is complete; for a 1080 px wide
                    // screen it is 1080 * 0.5 = 540 px.
                    private val X_TO_MOVE_TO_TRIGGER_CLOSING_IN_PX = screenResolution.x * MIN_X_PERCENTAGE_TO_TRIGGER_CLOSING
                    private val vc = ViewConfiguration.get(context)
                    private val slop = vc.scaledTouchSlop
                    private val minFlingVelocity = vc.scaledMinimumFlingVelocity
                    private val maxFlingVelocity = vc.scaledMaximumFlingVelocity

                    private val position = IntArray(2)
                    private var prevY = 0f
                    private var prevX = 0f
                    private var viewYPos = 0f
                    var draggingOrientation = DraggingOrientation.NONE
                    var currentPercentageX = 0f

                    var velocityTracker: VelocityTracker? = null

                    @SuppressLint("Recycle", "ClickableViewAccessibility")
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                // Stops a running spring-back or fade so it does not fight the new
                                // drag.
                                binding.root.animate().cancel()
                                draggingOrientation = DraggingOrientation.NONE
                                velocityTracker = VelocityTracker.obtain()
                                velocityTracker!!.addMovement(event)
                                prevY = event.rawY
                                prevX = event.rawX
                            }

                            MotionEvent.ACTION_MOVE -> {
                                velocityTracker?.addMovement(event)

                                // prevX and prevY stay at the ACTION_DOWN point until an
                                // orientation is chosen, so the distance moved during that choice
                                // is still applied. Ties go to horizontal.
                                if (draggingOrientation === DraggingOrientation.NONE) {
                                    val diffY = abs(event.rawY - prevY)
                                    val diffX = abs(event.rawX - prevX)
                                    if (diffX > slop && diffX >= diffY)
                                        draggingOrientation = DraggingOrientation.HORIZONTAL
                                    else if (diffY > slop)
                                        draggingOrientation = DraggingOrientation.VERTICAL
                                    else
                                        return true

                                    // Records the window's current screen Y once per gesture, and
                                    // vertical moves then work from this absolute value.
                                    v.getLocationOnScreen(position)
                                    viewYPos = position[1].toFloat()
                                }

                                when (draggingOrientation) {
                                    DraggingOrientation.HORIZONTAL -> {
                                        // Keeps translationX within plus or minus the screen
                                        // width, and xDelta is how much of the raw move survives
                                        // that clamp.
                                        val xDelta = min(screenResolution.x, max(-screenResolution.x, (binding.root.translationX + (event.rawX - prevX)).toInt()))
                                                .toFloat() - binding.root.translationX

                                        if (xDelta == 0f)
                                            return true

                                        binding.root.translationX += xDelta
                                        //produce alpha from X
                                        currentPercentageX = min(abs(binding.root.translationX),
                                                X_TO_MOVE_TO_TRIGGER_CLOSING_IN_PX) / X_TO_MOVE_TO_TRIGGER_CLOSING_IN_PX
                                        binding.root.alpha = 1f - currentPercentageX

                                        prevX = event.rawX
                                    }

                                    DraggingOrientation.VERTICAL -> {
                                        // Clamped to the same bounds used for the initial y, so
                                        // the window cannot be dragged under the status bar or
                                        // navigation bar.
                                        val newYPos = (viewYPos + (event.rawY - prevY)).coerceIn(topYToAllow, bottomYToAllow)
                                        // Moves below one pixel truncate to zero and are skipped,
                                        // and prevY is kept so they add up until a whole pixel is
                                        // reached.
                                        val buff = (newYPos - viewYPos).toInt()

                                        if (buff == 0)
                                            return true

                                        viewYPos = newYPos
                                        // Shifts the window itself through the window manager
                                        // instead of translating the view inside it.
                                        params.y += buff
                                        lastYUsed = params.y
                                        updateViewLayout(v, params)
                                        prevY = event.rawY
                                    }

                                    DraggingOrientation.NONE -> return true
                                }
                            }

                            MotionEvent.ACTION_UP -> {
                                if (draggingOrientation === DraggingOrientation.HORIZONTAL) {
                                    // Closing needs no velocity once the fade reached half, for
                                    // example |translationX| at least 270 px when the threshold is
                                    // 540 px.
                                    var fling = currentPercentageX >= MIN_X_PERCENTAGE_TO_TRIGGER_CLOSING

                                    velocityTracker?.apply {
                                        if (!fling) {
                                            addMovement(event)
                                            // Velocity is measured in pixels per second.
                                            computeCurrentVelocity(1000)
                                            val xVelocity = this.xVelocity
                                            val absXVelocity = abs(xVelocity)
                                            val xIsPositive = binding.root.translationX > 0
                                            // A fling counts only when its speed is within the
                                            // platform fling range and it points the same way the
                                            // view is already displaced, so a fast swipe back
                                            // toward the centre does not close the view.
                                            fling = minFlingVelocity <= absXVelocity && absXVelocity <= maxFlingVelocity && xVelocity > 0 == xIsPositive
                                        }
                                    }

                                    binding.root.animate().cancel()
                                    if (!fling)
                                        binding.root.animate().translationX(0f).alpha(1f).start()
                                    else
                                        binding.root.animate().alpha(0f)
                                                .withEndAction {
                                                    binding.root.visibility = View.GONE
                                                    Events.OnCloseFullScreenDuringCall().dispatch()
                                                    releaseResources()
                                                }
                                                .start()
                                }

                                // Each tracker obtained on ACTION_DOWN is recycled here or on
                                // ACTION_CANCEL.
                                velocityTracker?.recycle()
                                velocityTracker = null
                            }

                            MotionEvent.ACTION_CANCEL -> {
                                // A cancelled horizontal drag springs back to full opacity. A
                                // cancelled vertical drag leaves the window where it was moved.
                                if (draggingOrientation === DraggingOrientation.HORIZONTAL) {
                                    binding.root.animate().cancel()
                                    binding.root.animate().translationX(0f).alpha(1f).start()
                                }

                                velocityTracker?.recycle()
                                velocityTracker = null
                            }
                        }
                        // Every event is consumed so the window keeps getting the rest of the
                        // gesture.
                        return true
                    }
                })
            }
        }
    }

    /**
     * Holds the window y from the most recent vertical drag, which releaseResources saves; it
     * stays null until the first drag moves the window.
     */
    var lastYUsed: Int? = null
}
