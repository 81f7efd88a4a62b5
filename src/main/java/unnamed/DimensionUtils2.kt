package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.Shape
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.doOnLayout

/**
 * Unit conversions and small view helpers (keyboard, detaching, spinning, drawing a view to a
 * bitmap) shared by the screens.
 */
object DimensionUtils2 {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun convertDpToPixel(context: Context, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun convertDpToPixels(context: Context, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun dpToPixels(context: Context, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun pxFromDp(context: Context, dp: Float): Float = dpToPx(context, dp)

    /** Pixels of the device's screen to dp. */
    @JvmStatic
    fun pxToDp(px: Float): Float = px / Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideView(view: View) {
        view.visibility = View.GONE
    }

    /** Removes the view from its parent, if it has one, so it can be added elsewhere. */
    @JvmStatic
    fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    @JvmStatic
    fun detachFromParent(view: View) = removeFromParent(view)

    /** Runs the action once the view has been laid out (at once if it already is). */
    @JvmStatic
    fun runAfterLayout(view: View, action: Runnable) {
        view.doOnLayout { action.run() }
    }

    @JvmStatic
    fun setMenuItemClickAction(menuItem: MenuItem, action: Runnable) {
        menuItem.setOnMenuItemClickListener {
            action.run()
            true
        }
    }

    @JvmStatic
    fun setMaxLinesCompat(textView: TextView, maxLines: Int) {
        // Multi-line text must not scroll sideways, or it stays on one line.
        if (maxLines > 1) {
            textView.setHorizontallyScrolling(false)
        }
        textView.maxLines = maxLines
    }

    /** A colour filter of the given colour; 0 (transparent) leaves the image as it is. */
    @JvmStatic
    fun applyDimension(imageView: ImageView, color: Int) {
        imageView.setColorFilter(color)
    }

    @JvmStatic
    fun setViewBackground(view: View, drawable: Drawable?) {
        view.background = drawable
    }

    /**
     * The shape filled with [fillColorRes] and outlined with [strokeColorRes]; [width] and [height]
     * are its intrinsic size in pixels (0: the bounds it is given), [strokeWidth] the outline's width
     * in pixels (0: a hairline).
     */
    @JvmStatic
    fun createShapeDrawable(
        context: Context,
        shape: Shape,
        @ColorRes fillColorRes: Int,
        width: Int,
        height: Int,
        strokeWidth: Int,
        @ColorRes strokeColorRes: Int
    ): Drawable {
        val fill = ShapeDrawable(shape).apply {
            paint.color = ContextCompat.getColor(context, fillColorRes)
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
        }
        val stroke = ShapeDrawable(shape).apply {
            paint.color = ContextCompat.getColor(context, strokeColorRes)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth.toFloat()
            paint.isAntiAlias = true
        }
        for (drawable in arrayOf(fill, stroke)) {
            drawable.intrinsicWidth = width
            drawable.intrinsicHeight = height
        }
        return LayerDrawable(arrayOf<Drawable>(fill, stroke))
    }

    /** Measures and lays the view out at the given size and draws it into a new bitmap. */
    @JvmStatic
    fun getBitmapFromView(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** An endless full turn of the view every [durationMs], not yet started. */
    @JvmStatic
    @JvmOverloads
    fun createSpinningAnimator(view: View, durationMs: Long, counterClockwise: Boolean = false): ObjectAnimator =
        ObjectAnimator.ofFloat(view, View.ROTATION, 0f, if (counterClockwise) -360f else 360f).apply {
            duration = durationMs
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }

    /** Starts spinning the view when run. */
    @JvmStatic
    fun createSpinner(view: View, durationMs: Long): Runnable = Runnable { createSpinningAnimator(view, durationMs).start() }

    /** Lets a long snackbar message wrap instead of being cut after two lines. */
    @JvmStatic
    fun adjustSnackbarView(snackbarView: View) {
        snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = 5
    }

    /** Runs the action once the animator ends (also when cancelled, which ends it). */
    @JvmStatic
    fun setOnEndAction(animator: Animator, action: () -> Unit) {
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animation.removeListener(this)
                action()
            }
        })
    }

    /** A mutated copy of the drawable, tinted with the colour value, so the shared drawable stays as it is. */
    @JvmStatic
    fun getTintedDrawable(context: Context, @DrawableRes drawableResId: Int, @ColorInt color: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, drawableResId) ?: return null
        return DrawableCompat.wrap(drawable.mutate()).also { DrawableCompat.setTint(it, color) }
    }
}

/**
 * The same helpers under the name part of the screens use.
 */
typealias DimensionUtils = DimensionUtils2

/**
 * The same helpers under the name the view fader, letter avatars and contact details use.
 */
typealias DisplayUtils = DimensionUtils2
