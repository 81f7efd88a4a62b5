package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.graphics.Point
import android.view.WindowManager
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.RestrictTo
import android.widget.FrameLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils

/**
 * Starts from the current measuredHeight, so the view should already be measured. Each frame
 * writes layoutParams.height and requests layout.
 */
fun View.animateHeightTo(targetHeight: Int, duration: Long = 250) {
    ValueAnimator.ofInt(measuredHeight, targetHeight).apply {
        this.duration = duration
        addUpdateListener { valueAnimator ->
            layoutParams.height = valueAnimator.animatedValue as Int
            requestLayout()
        }
        start()
    }
}

fun View.animateHeightFrom(initialHeight: Int, duration: Long = 250) {
    // Measures at the exact current width with unspecified height, so measuredHeight becomes the
    // full content height used as the end value.
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.UNSPECIFIED
    )

    ValueAnimator.ofInt(initialHeight, measuredHeight).apply {
        // The height is set to 0 before start, so the view stays collapsed until the first
        // animation frame applies initialHeight.
        layoutParams.height = 0
        this.duration = duration
        addUpdateListener { valueAnimator ->
            layoutParams.height = valueAnimator.animatedValue as Int
            requestLayout()
        }
        start()
    }
}

fun View.setVisibleOrGone(isVisible: Boolean) {
    this.visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Defers to a later message-loop turn and drops the block if the view has been detached by then.
 */
/**
 * Shows the text, or hides the view (GONE) when the text is null or empty.
 */
fun TextView.setTextOrHide(value: CharSequence?) {
    text = value
    setVisibleOrGone(!value.isNullOrEmpty())
}

/**
 * Shows the text, or gives the view hiddenVisibility (INVISIBLE or GONE) when the text is null or
 * empty.
 */
fun TextView.setTextOrInvisible(value: CharSequence?, hiddenVisibility: Int) {
    text = value
    visibility = if (value.isNullOrEmpty()) hiddenVisibility else View.VISIBLE
}

/**
 * Shows the string resource, or hides the view (GONE) when the id is 0.
 */
fun TextView.setTextResOrHide(@StringRes resId: Int) {
    setTextOrHide(if (resId != 0) context.getString(resId) else null)
}

/**
 * Sets the compound drawables by resource id (0 for none), start and end following the layout
 * direction.
 */
fun TextView.setCompoundDrawablesRes(
    @DrawableRes start: Int = 0,
    @DrawableRes top: Int = 0,
    @DrawableRes end: Int = 0,
    @DrawableRes bottom: Int = 0
) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}

fun View.setPaddingAll(px: Int) = ViewUtils.setPadding(this, px)

fun TextView.setTextRes(@StringRes resId: Int) {
    setText(resId)
}

fun TextView.setStartDrawable(@DrawableRes resId: Int) {
    setCompoundDrawablesRes(start = resId)
}

/**
 * Runs the action when the keyboard's action key (done, send, go...) is pressed.
 */
fun TextView.onImeAction(action: () -> Unit) {
    setOnEditorActionListener { _, _, _ ->
        action()
        true
    }
}

fun View.postWhenAttached(block: () -> Unit) {
    post { runWhenAttached(block) }
}

/**
 * When the view is not attached, the block is skipped, not queued.
 */
fun View.runWhenAttached(block: () -> Unit) {
    if (isAttachedToWindow) {
        block.invoke()
    }
}

/**
 * Any other drawable type is left unchanged.
 */
fun Drawable.setDrawableColor(color: Int) {
    when (this) {
        is ShapeDrawable -> {
            paint.color = color
        }
        is GradientDrawable -> {
            setColor(color)
        }
        is ColorDrawable -> {
            this.color = color
        }
    }
}

fun TextView.isEllipsized(maxLines: Int): Boolean {
    // Make sure we have a layout to check
    val layout: Layout = layout ?: return false

    // Having more lines than allowed counts as ellipsized, even with no ellipsis mark.
    if (lineCount > maxLines) {
        return true
    }

    val lastNLines = maxLines.coerceAtMost(lineCount)

    return (0 until lastNLines).any { i ->
        layout.getEllipsisCount(i) > 0
    }
}

/**
 * Always animates from 180 to 0, whatever the current rotation is. This mirrors
 * animateRotationForward.
 */
fun View.animateRotationReverse(duration: Long = 250) {

    // Define the initial and target rotation angles
    val initialRotation = 180f
    val targetRotation = 0f

    // Create the rotation animation using ObjectAnimator
    val rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", initialRotation, targetRotation)

    // Set the duration of the animation
    rotationAnimator.setDuration(duration)

    // Set the repeat count for the animation, if needed
    rotationAnimator.setRepeatCount(0)

    // Start the animation
    rotationAnimator.start()
}

fun View.animateRotationForward(duration: Long = 250) {

    // Define the initial and target rotation angles
    val initialRotation = 0f
    val targetRotation = 180f

    // Create the rotation animation using ObjectAnimator
    val rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", initialRotation, targetRotation)

    // Set the duration of the animation
    rotationAnimator.setDuration(duration)

    // Set the repeat count for the animation, if needed
    rotationAnimator.setRepeatCount(0)

    // Start the animation
    rotationAnimator.start()
}

@SuppressLint("ClickableViewAccessibility")
fun TextView.makeTextSelectableOnTap(action: () -> Unit) {
    run {
        val text = this.text
        // A SpannedString cannot be modified, so it is copied into a SpannableString, as is plain
        // text. Text that is already Spannable is kept.
        if (text is SpannedString) {
            this.setText(SpannableString(text))
        } else if (text !is Spannable) {
            this.setText(SpannableString(text))
        }
    }
    val textView = this

    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean { //make the text clickable and exit (unselectable)
            // Only a tap with no selection (unset or collapsed) runs the action, so a tap that
            // ends a selection does not.
            if ((textView.selectionStart == -1 || textView.selectionEnd == -1) || (textView.selectionStart == textView.selectionEnd)) {
                textView.setTextIsSelectable(false)
                action()
            }

            return super.onSingleTapUp(event)
        }
    })

    textView.setTextIsSelectable(true)
    // Every touch re-enables selection, because a plain tap turns it off. Returning false lets the
    // TextView still handle selection and links.
    textView.setOnTouchListener { touchedView, motionEvent ->
        textView.setTextIsSelectable(true)
        gestureDetector.onTouchEvent(motionEvent)

        // return true if you want to consume the event
        // return false if you want to let events flow (needed for links or clicks)
        false
    }
}

/**
 * Stateless; every function works only on its arguments.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object ViewUtils {

    /** Draws the badge over the anchor's top corner, inside the container holding the anchor. */
    fun attachBadgeDrawable(badge: BadgeDrawable, anchor: View, container: FrameLayout) {
        BadgeUtils.attachBadgeDrawable(badge, anchor, container)
    }

    /** The same padding, in pixels, on all four sides. */
    fun setPadding(view: View, px: Int) {
        view.setPadding(px, px, px, px)
    }

    /**
     * Returns how far the height of the text's font exceeds the measured height
     * of the view, or 0 if it fits.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun getTextOverflowHeight(textView: TextView): Int {
        val fontMetrics = textView.paint.fontMetrics
        // ascent is negative, so this is the full font height. With ascent -28 and descent 7 it is
        // 35, and a measured height of 30 gives 5. The float difference is truncated by toInt.
        val textHeight = fontMetrics.descent - fontMetrics.ascent
        return if (textHeight > textView.measuredHeight) {
            (textHeight - textView.measuredHeight).toInt()
        } else {
            0
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun <T: View> dimensionToPixels(view: T, @DimenRes dimenRes: Int): Int {
        // Rounds to a whole pixel; a nonzero dimension never becomes 0.
        return view.context.resources.getDimensionPixelSize(dimenRes)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun getDisplaySize(windowManager: WindowManager): Pair<Int, Int> {
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        // The pair is (width, height) in pixels.
        return Pair(size.x, size.y)
    }

    // Set padding only if any value has changed.
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun <T : View?> setPaddingIfChanged(
        view: T?, left: Int = view?.paddingLeft ?: 0, top: Int = view?.paddingTop ?: 0,
        right: Int = view?.paddingRight ?: 0, bottom: Int = view?.paddingBottom ?: 0
    ) {
        // A null view does nothing; omitted sides default to the view's current padding, so they
        // stay unchanged.
        if (view != null) {
            if (left != view.paddingLeft || top != view.paddingTop || right != view.paddingRight || bottom != view.paddingBottom) {
                view.setPadding(left, top, right, bottom)
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun <T : View> whenMeasured(view: T, block: (T) -> Unit) {
        val width = view.measuredWidth
        val height = view.measuredHeight

        // A zero width or height means the view is not measured yet, so block waits for a layout
        // pass.
        if (width > 0 && height > 0) {
            block(view)
        } else {
            val widthListener = MeasuredWidthListener(view, block)
            view.viewTreeObserver.addOnGlobalLayoutListener(widthListener)
        }
    }
}
