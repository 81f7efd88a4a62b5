/*
 * Builds the during-call screen whose bottom control is a draggable round button: an outgoing call
 * shows it as a tap-to-end button, while an incoming call slides it in from the bottom edge and
 * lets the user drag it up to answer or down to reject. Once layout has run, the drag limits are
 * measured and touch handling is wired up. The button's position then drives its colors, its
 * rotation, the titles' fade and the chosen CallOperation, which the touch handler acts on when
 * the finger lifts. While nothing is being touched, an up-and-down bounce with sideways spring
 * wiggles repeats, gated by isAnimatingRinging.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.animation.ArgbEvaluator
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.Toast

import androidx.annotation.UiThread
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.dormezo.syncmeapp.R

import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.max

import unnamed.ActivityUtils
import com.dormezo.syncmeapp.databinding.BottomControlsDuringCallBinding
import unnamed.DimensionUtils2
import unnamed.switchDisplayedChildById
import unnamed.unReachable

/**
 * Every method here touches views, so each call must come from the main thread.
 */
@UiThread
@SuppressLint("ClickableViewAccessibility")
class BottomControlsDuringCallViewUi(inflater: LayoutInflater, parent: ViewGroup?, isUsedJustForDemo: Boolean, isOutgoingCall: Boolean) : BaseDuringCallViewUi(inflater, parent, isUsedJustForDemo) {
    /**
     * Assigned in prepareRootView; the init block already reads it, so the assignment must have
     * happened before init runs.
     */
    private lateinit var binding: BottomControlsDuringCallBinding

    val whiteColor = Color.WHITE
    /**
     * Colors are resolved once at construction; updateView blends between these and white as the
     * button is dragged.
     */
    val callRejectionColor = ActivityUtils.getColor(context, R.color.full_screen_caller_id__call_rejection)
    val callAnsweringColor = ActivityUtils.getColor(context, R.color.full_screen_caller_id__call_answering)

    /**
     * Holds the icon tint from the most recent updateView call.
     */
    private var fabIconColor: Int = 0

    /**
     * Upward drag limit, always negative once set by the layout listener; the translationY that
     * counts as a full answer swipe.
     */
    private var maxToGoUpTo = Float.MIN_VALUE
    /**
     * Downward drag limit, a positive translationY that counts as a full reject swipe.
     */
    private var maxToGoDownTo = Float.MIN_VALUE

    /**
     * Titles container's laid-out y, used as the base that updateView offsets from on every frame.
     */
    private var titlesContainerYToResetTo = Float.MIN_VALUE

    /**
     * Written by updateView while dragging and read on ACTION_UP to choose between answering,
     * ending the call or snapping back.
     */
    private var callOperation = CallOperation.IDLE

    init {
        // A demo shows the OK button in the content switcher; a real call shows the logo.
        binding.contentSwitcher.switchDisplayedChildById(if (isUsedJustForDemo) R.id.okButton else R.id.logoImageView)
        // The blocker swallows every touch while setBlockTouches has made it visible, so views
        // below it get nothing.
        binding.touchBlocker.setOnTouchListener { view, motionEvent -> consumeTouch(view, motionEvent) }

        // An outgoing call has no swipe: the button is a plain end-call button and the labels are
        // hidden.
        if (isOutgoingCall) {
            binding.fab.setOnClickListener { view -> onEndCallClicked(this, view) }
            binding.answerSwipeArea.isVisible = false
            binding.callStatusText.setText(R.string.full_screen_caller_id__calling_)
            binding.subLabel.isInvisible = true
            binding.mainLabel.isInvisible = true
            binding.fab.setColorFilter(whiteColor)
            binding.fab.backgroundTintList = ColorStateList.valueOf(callRejectionColor)
            // The rejection tint plus a 135° turn is the same look a fully downward drag produces
            // in updateView.
            binding.fab.rotation = 135f
        } else {
            // Incoming calls start with the answering color on the icon over a white background,
            // matching updateView at zero progress.
            binding.fab.setColorFilter(callAnsweringColor)

            // Drag limits depend on measured sizes and positions, so they are computed only after
            // the first layout pass.
            rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // A global layout listener fires on every layout pass, so it removes itself
                    // first to run only once.
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val fabContainer = (binding.fab.parent as ViewGroup)
                    val containerHeight = fabContainer.height
                    val containerPadding = context.resources.getDimension(R.dimen.full_screen_caller_id__margin)
                    val containerRealHeight = containerHeight - containerPadding
                    // Example: a 400px container with 16px margin gives 384px usable; minus a 56px
                    // button leaves 328, and with the button at y=200 it can move down 128px.
                    val maxTranslationInY = containerRealHeight - binding.fab.height

                    maxToGoDownTo = (maxTranslationInY - binding.fab.y)
                    // Up limit is the distance to the container top plus 8dp, clamped between the
                    // max-up and margin dimensions; e.g. -200+24=-176 clamped to [-150,-16] gives
                    // -150.
                    maxToGoUpTo = (-binding.fab.y + DimensionUtils2.dpToPx(context, 8f)).coerceIn(-context.resources.getDimension(R.dimen.full_screen_caller_id__max_fab_to_go_up), -context.resources.getDimension(R.dimen.full_screen_caller_id__margin))
                    titlesContainerYToResetTo = binding.titlesContainer.y

                    // The entry animation starts both the button and the sub label just below the
                    // screen's bottom edge.
                    val screenHeight = FullScreenCallerIdUtils.getScreenResolution(context).y

                    val location = IntArray(2)
                    binding.fab.getLocationOnScreen(location)
                    binding.fab.scaleX = 0.5f
                    binding.fab.scaleY = 0.5f
                    // Moves the button down by the gap between its top on screen and the screen
                    // height, so it begins off-screen at half size.
                    binding.fab.translationY = (screenHeight - location[1]).toFloat()

                    // Touches are wired up only now, after the drag limits hold measured values.
                    handleTouches()

                    // Slides the button up into place over 2.5s; the overshoot interpolator makes
                    // it dip first and bounce past the target.
                    binding.fab.animate()
                            .translationY(0f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(2500L)
                            .setInterpolator(AnticipateOvershootInterpolator())
                            .withEndAction {
                                // The flag is set before the loop starts because
                                // animateFabBackThenRing and wiggleFab only go on while it is
                                // true.
                                isAnimatingRinging = true
                                startRingingAnimation()
                            }
                            .start()

                    // The location array is reused, now holding the sub label's on-screen
                    // position.
                    binding.subLabel.getLocationOnScreen(location)
                    binding.subLabel.translationY = (screenHeight - location[1]).toFloat()

                    binding.subLabel.animate()
                            .translationY(0f)
                            .setDuration(2500L)
                            .setInterpolator(AnticipateOvershootInterpolator())
                            .start()
                }
            })
        }
    }

    @UiThread
    private fun handleTouches() {
        // In a demo the swipe area only shows a toast on click and no drag is set up.
        if (isUsedJustForDemo) {
            binding.answerSwipeArea.setOnClickListener { view -> showDemoCallToast(this, view) }
            return
        }

        val argbEvaluator = ArgbEvaluator()

        binding.answerSwipeArea.setOnTouchListener(object : View.OnTouchListener {
            // True between ACTION_DOWN and ACTION_UP/CANCEL; the reset animation's end listener
            // checks it so labels and ringing return only once the finger is off.
            var isDragging = false

            // Raw Y of the press; each move positions the button by its offset from this point.
            var startTouchY: Float = Float.MIN_VALUE
            val maxTitleContainerYToGoTo = context.resources.getDimension(R.dimen.full_screen_caller_id__max_title_container_to_go_to)

            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {

                        // Stops the ringing bounce or entry slide so it cannot fight the drag for
                        // translationY.
                        binding.fab.animate().cancel()
                        // If the press interrupted a scale animation, the button is brought back
                        // to full size over 100ms.
                        if (binding.fab.scaleX < 1f || binding.fab.scaleY < 1f) {
                            binding.fab.animate()
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(100)
                                    .start()
                        }
                        isDragging = true

                        binding.mainLabel.animate().alpha(0f).setDuration(300L).start()
                        binding.subLabel.animate().alpha(0f).setDuration(300L).start()

                        // Ringing stops for the whole gesture and restarts only when the button
                        // settles back at rest.
                        setAnimateRinging(false)

                        if (resetToIdlePositionAnimation != null) {
                            resetToIdlePositionAnimation?.cancel()
                            resetToIdlePositionAnimation = null
                        }

                        // An ObjectAnimator given one value animates from the current translationY
                        // to 0, so a press on a displaced button starts pulling it home.
                        resetToIdlePositionAnimation = ObjectAnimator.ofFloat(binding.fab, View.TRANSLATION_Y, 0f).apply {
                            addListener(object : AnimatorListener() {
                                override fun onAnimationEnded(animation: Animator, isCancelled: Boolean) {
                                    resetToIdlePositionAnimation = null

                                    // A cancelled reset, for example by ACTION_MOVE, or one that
                                    // ends while the finger is still down, leaves the labels
                                    // hidden and ringing off.
                                    if (!isCancelled && !isDragging) {
                                        binding.subLabel.animate().alpha(1f).setDuration(300L).start()

                                        setAnimateRinging(true)
                                    }
                                }
                            })
                            // Each animation frame recolors and repositions everything else to
                            // follow the button.
                            addUpdateListener { updateView() }
                            start()
                        }

                        startTouchY = motionEvent.rawY
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        isDragging = false
                        // A cancelled gesture never answers or rejects, it only snaps back.
                        if (motionEvent.action == MotionEvent.ACTION_CANCEL) callOperation = CallOperation.IDLE

                        // Acts on the operation chosen by the last updateView; only IDLE leads to
                        // a snap back.
                        when (callOperation) {
                            CallOperation.ANSWER -> if (isUsedJustForDemo) endCall() else answerCall()
                            CallOperation.REJECT -> endCall()
                            CallOperation.IDLE -> {
                                // No new reset starts if one is already running from ACTION_DOWN.
                                if (resetToIdlePositionAnimation == null) {
                                    resetToIdlePositionAnimation = ObjectAnimator.ofFloat(binding.fab, View.TRANSLATION_Y, 0f).apply {
                                        addListener(object : AnimatorListener() {
                                            override fun onAnimationEnded(animation: Animator, isCancelled: Boolean) {
                                                // On cancel, the listener skips clearing the field,
                                                // so whoever cancelled it is left to clear it.
                                                if (isCancelled) return

                                                binding.subLabel.animate().alpha(1f).setDuration(300L).start()

                                                resetToIdlePositionAnimation = null
                                                setAnimateRinging(true)
                                            }
                                        })
                                        addUpdateListener { updateView() }
                                        start()
                                    }
                                }
                            }
                            else -> unReachable()
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                        //kill any reset animation
                        if (resetToIdlePositionAnimation != null) {
                            resetToIdlePositionAnimation?.cancel()
                            resetToIdlePositionAnimation = null
                        }

                        // Example: pressing at rawY 900 and moving to 1000 gives 100, clamped into
                        // [maxToGoUpTo, maxToGoDownTo].
                        val newY = (motionEvent.rawY - startTouchY).coerceIn(maxToGoUpTo, maxToGoDownTo)
                        binding.fab.translationY = newY
                        updateView()
                    }
                }
                return true
            }

            // Turns the button's current translationY into every visual that follows it, and
            // chooses the pending call operation.
            fun updateView() {
                val translationYProgress = binding.fab.translationY
                // Both progress values run from 0 to 1 and at most one is non-zero; dividing a
                // negative translation by the negative up limit gives a positive value.
                val fabGoingDownProgress = if (translationYProgress <= 0) 0f else (translationYProgress / maxToGoDownTo)
                val fabGoingUpProgress = if (translationYProgress >= 0) 0f else (translationYProgress / maxToGoUpTo)


                val fabTintColor = when {
                    // Dragging down blends the background from white to the rejection color;
                    // dragging up blends it to the answering color.
                    fabGoingDownProgress > 0f -> argbEvaluator.evaluate(fabGoingDownProgress, whiteColor, callRejectionColor) as Int
                    fabGoingUpProgress > 0f -> argbEvaluator.evaluate(fabGoingUpProgress, whiteColor, callAnsweringColor) as Int
                    else -> whiteColor
                }

                val iconTintColor = when {
                    fabGoingDownProgress > 0f -> argbEvaluator.evaluate(fabGoingDownProgress, callAnsweringColor, whiteColor) as Int
                    // Upward drags double the progress, so the icon is fully white at half the
                    // swipe; e.g. 0.3 becomes 0.6 and 0.7 is capped at 1.
                    fabGoingUpProgress > 0f -> argbEvaluator.evaluate(minOf(1f, fabGoingUpProgress * 2), callAnsweringColor, whiteColor) as Int
                    else -> callAnsweringColor
                }

                fabIconColor = iconTintColor
                binding.fab.setColorFilter(fabIconColor)

                binding.fab.backgroundTintList = ColorStateList.valueOf(fabTintColor)
                // The icon turns up to 135° only when dragged downward, so the answer icon tips
                // into an end-call pose.
                binding.fab.rotation = fabGoingDownProgress * 135f

                // A swipe counts once it reaches 90% of either limit; e.g. -135 against a -150
                // limit is 0.9 and gives ANSWER.
                callOperation = when {
                    fabGoingDownProgress >= .9f -> CallOperation.REJECT
                    fabGoingUpProgress >= .9f -> CallOperation.ANSWER
                    else -> CallOperation.IDLE
                }

                val combinedProgress = maxOf(fabGoingDownProgress, fabGoingUpProgress)
                // Titles fade three times faster than they shrink: at 0.2 progress alpha is 0.4,
                // and from 1/3 onward they are invisible.
                binding.titlesContainer.alpha = max(0f, 1 - combinedProgress * 3)
                binding.titlesContainer.scaleX = 1 - combinedProgress
                binding.titlesContainer.scaleY = 1 - combinedProgress
                // Titles slide from their base y by up to the max-title dimension as either
                // progress grows.
                binding.titlesContainer.y = titlesContainerYToResetTo + (combinedProgress * maxTitleContainerYToGoTo)
            }
        })
    }

    /**
     * Turns the ringing loop on or off; the early return stops a second loop from starting while
     * one is already running.
     */
    @UiThread
    private fun setAnimateRinging(enableAnimation: Boolean) {
        if (enableAnimation == isAnimatingRinging) return

        if (!enableAnimation) {
            // Cancelling stops the up-and-down step; the wiggle and the back-to-rest step check
            // isAnimatingRinging before going on.
            upAndDownAnimation?.cancel()

            // Returns the button from its 1.05 ringing scale to normal size.
            binding.fab.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .start()
            isAnimatingRinging = false
            return
        }

        isAnimatingRinging = true
        startRingingAnimation()
    }

    override fun getAvatarImageViewSwitcher(): ImageSwitcher = binding.avatarImageSwitcher

    override fun getMuteImageView(): AppCompatImageView = binding.muteImageView
    override fun getMuteButton(): FrameLayout = binding.muteButton

    override fun getDuringCallBackgroundView(): DuringCallBackgroundView = binding.backgroundView

    /**
     * Called to create the root view; this is where binding is assigned.
     */
    @UiThread
    override fun prepareRootView(inflater: LayoutInflater, parent: ViewGroup?): ViewGroup {
        binding = BottomControlsDuringCallBinding.inflate(inflater, parent, false)
        return binding.root
    }

    @UiThread
    override fun setBlockTouches(blockTouches: Boolean) {
        // Showing the blocker makes consumeTouch swallow every touch over the controls.
        binding.touchBlocker.isVisible = blockTouches
    }

    //region animations

    private var upAndDownAnimation: ViewPropertyAnimator? = null
    /**
     * Current spring wiggle; each run's end listener replaces it with the next one.
     */
    private var wiggleAnimation: SpringAnimation? = null

    /**
     * Gate for the ringing loop, read at each step's end to decide whether to continue.
     */
    private var isAnimatingRinging: Boolean = false
    /**
     * Snap-back animation of the button's translationY, if one is running; it is cleared on cancel
     * or when it ends.
     */
    private var resetToIdlePositionAnimation: ObjectAnimator? = null

    /**
     * One ringing cycle: the button rises and grows over 1s, then animateFabBackThenRing lowers it
     * and starts the next cycle, while the main label fades out and back and the sub label moves
     * up and back.
     */
    @UiThread
    private fun startRingingAnimation() {
        // Shared by every wiggle in this cycle to count how many runs remain.
        val wiggleRepeats = AtomicInteger(5)

        // Negative start velocity, so each wiggle first pushes the button left before the spring
        // pulls it back to 0.
        val springVelocity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -300f,
                context.resources.displayMetrics)
        val springForce = SpringForce(0f)
                .setStiffness(SpringForce.STIFFNESS_HIGH)
                .setDampingRatio(SpringForce.DAMPING_RATIO_HIGH_BOUNCY)

        // Wiggles start 700ms into the rise; the callback is not removed, so wiggleFab checks the
        // flag again itself.
        Handler(Looper.getMainLooper()).postDelayed({
            wiggleFab(springForce, springVelocity, wiggleRepeats)
        }, 700L)

        val maxVerticalTranslation = context.resources.getDimension(R.dimen.full_screen_caller_id__distance_for_vertical_ringing_animation)
        val upTranslationTarget = -maxVerticalTranslation
        val animationDuration = 1000L

        //FAB
        upAndDownAnimation = binding.fab.animate()
                .translationY(upTranslationTarget)
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(animationDuration)
                .scaleX(1.05f)
                .scaleY(1.05f)
                .withEndAction { animateFabBackThenRing(animationDuration) }

        // The animator is kept so setAnimateRinging can cancel the rise mid-way.
        upAndDownAnimation!!.start()

        //MainLabel
        binding.mainLabel.animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .withEndAction {
                    binding.mainLabel.animate()
                            .alpha(1f)
                            .setDuration(animationDuration).start()
                }.start()

        //SubLabel
        binding.subLabel.animate()
                .translationY(upTranslationTarget)
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(animationDuration)
                .withEndAction {
                    // The sub label takes 2s per round trip, matching the button's rise and fall.
                    binding.subLabel.animate()
                            .translationY(0f)
                            .setInterpolator(FastOutSlowInInterpolator())
                            .setDuration(animationDuration)
                            .start()
                }.start()
    }

    /**
     * Lowers the button and shrinks it back to size, then loops to a new cycle only if ringing is
     * still enabled.
     */
    @UiThread
    private fun animateFabBackThenRing(animationDuration: Long) {
        binding.fab.animate().translationY(0f)
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(animationDuration)
                .withEndAction {
                    if (isAnimatingRinging) {
                        startRingingAnimation()
                    }
                }.start()
    }

    /**
     * Runs spring wiggles on translationX one after another until wiggleRepeats reaches zero or
     * ringing stops.
     */
    @UiThread
    private fun wiggleFab(springForce: SpringForce, springVelocity: Float, wiggleRepeats: AtomicInteger) {
        wiggleAnimation = SpringAnimation(binding.fab, DynamicAnimation.TRANSLATION_X)
                .setSpring(springForce)
                .setStartVelocity(springVelocity)
                .addEndListener(object : DynamicAnimation.OnAnimationEndListener {
                    override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
                        // Starting at 5, the first run plus four restarts give five wiggles before
                        // the count hits 0.
                        val currentRepeats = wiggleRepeats.decrementAndGet()
                        if (currentRepeats == 0 || isAnimatingRinging.not()) {
                            wiggleAnimation = null
                            return
                        }

                        // Each restart pushes harder: at counts 4, 3, 2 and 1 the velocity is
                        // 1.25, 1.33, 1.5 and 2 times the base.
                        val updatedSpringVelocity = springVelocity + springVelocity / currentRepeats
                        wiggleAnimation = SpringAnimation(binding.fab, DynamicAnimation.TRANSLATION_X)
                                .setSpring(springForce)
                                .setStartVelocity(updatedSpringVelocity)
                                .addEndListener(this)

                        wiggleAnimation!!.start()
                    }
                })

        // If ringing stopped during the 700ms delay, the spring is built but never started.
        if (isAnimatingRinging) {
            wiggleAnimation!!.start()
        }
    }

    //endregion

    @UiThread
    override fun bindPhoneCallerInformation(phoneCallerInformation: BaseDuringCallViewUi.PhoneCallerInformation, phoneToShow: String?) {
        // Shared binding runs first; this subclass only sets the sub label text.
        super.bindPhoneCallerInformation(phoneCallerInformation, phoneToShow)

        // With no caller information to show, the sub label keeps its current text.
        if (phoneCallerInformation.hasInformationToShow().not()) return

        // Negative report counts are treated as zero, so the sub label shows the swipe-up hint.
        val numberOfSpamReports = max(0, phoneCallerInformation.numberOfSpamReports)
        binding.subLabel.text = if (numberOfSpamReports > 0) context.getString(R.string.com_dormezo_reported_as_spam, numberOfSpamReports) else context.getString(R.string.full_screen_caller_id__swipe_up_to_answer)
    }

    /**
     * Showing the spammer view fades it in over 1s only on a false-to-true change; hiding it is
     * immediate.
     */
    override var isBigSpammer: Boolean = false
        @UiThread set(value) {
            if (!field && value) {
                binding.spammerView.alpha = 0f
                binding.spammerView.animate().alpha(1f).setDuration(1000L).start()
            }
            field = value
            binding.spammerView.isVisible = field
        }

    override var title: String? = null
        /**
         * Keeps the value and puts it straight into the title view.
         */
        @UiThread set(value) {
            field = value
            binding.titleView.text = value
        }

    override fun setSubtitles(animate: Boolean, timeBetweenAutoSwitchingInMs: Long, vararg charSequences: CharSequence) {
        // The interval is set before the texts, so the switcher uses it when it begins showing
        // them.
        binding.subtitlesSwitcher.timeBetweenAutoSwitchingInMs = timeBetweenAutoSwitchingInMs
        binding.subtitlesSwitcher.setTextsToShow(animate, *charSequences)
    }

    //region enums

    enum class CallOperation {
        IDLE,
        ANSWER,
        REJECT
    }

    //endregion

    companion object {
        /**
         * Always returns true, so the touch blocker takes in every event it gets.
         */
        fun consumeTouch(view: View, motionEvent: MotionEvent): Boolean = true

        private fun showDemoCallToast(ui: BottomControlsDuringCallViewUi, view: View) {
            // Only the demo path in handleTouches uses this, as a click handler on the swipe area.
            Toast.makeText(ui.context, R.string.activity_callerid_demo__demo_call, Toast.LENGTH_SHORT).show()
        }

        /**
         * Click handler for the outgoing-call button; there is no drag or confirmation step before
         * ending the call.
         */
        private fun onEndCallClicked(ui: BottomControlsDuringCallViewUi, view: View) {
            ui.endCall()
        }
    }
}
