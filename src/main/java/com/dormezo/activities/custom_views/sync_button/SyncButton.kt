/*
 * A round image button that draws its background image, then a spinning outline bitmap and a
 * spinning inner image on top, and reports single and double taps to a listener. The animation is
 * a redraw loop: each onDraw moves the rotation angles and calls invalidate, which keeps going
 * while isAnimating is true and while the view is attached. After stopAnimation the outline fades
 * by 5 alpha per frame and its spin slows in step with that alpha. onSizeChanged sets the centred
 * rects that onDraw draws into, so before the first layout those rects are empty. Callers start
 * and stop the spin, pick its direction, swap the inner image, and can free the inner bitmap and
 * load it again later.
 */
package com.dormezo.activities.custom_views.sync_button

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.dormezo.syncmeapp.R
import unnamed.dpToPx

class SyncButton : AppCompatImageView {
    companion object {
        /**
         * Degrees added per frame to the inner image; the outline moves 2.5 times as far, so 2 and
         * 5 degrees for each redraw.
         */
        private const val ROTATION_SPEED = 2f
    }

    var syncButtonTapListener: SyncButtonTapListener? = null

    private var gestureDetector: GestureDetector? = null
    private val backgroundDrawingRect = Rect()
    private val innerImageDrawingRect = Rect()

    private var innerImageRotationSpeed = ROTATION_SPEED
    private var outlineRotationSpeed = ROTATION_SPEED * 2.5f
    @DrawableRes
    private var innerImageResId = R.drawable.ic_sync_spinning
    private val paint: Paint = Paint()
    private val outlinePaint: Paint = Paint()

    private var isAnimating: Boolean = false
    private var isAnimatingClockWise: Boolean = true
    /**
     * 238 dp in pixels; it caps the drawn button size and is the reference size for scaling the
     * inner image.
     */
    private var fullBitmapSize: Int = 0
    private var innerImageBitmap: Bitmap? = null
    private var outLineBitmap: Bitmap? = null
    private var outlineAngle: Float = 0F
    private var innerImageAngle: Float = 0F

    constructor(context: Context) : super(context) {
        paint.isAntiAlias = true
        outlinePaint.isAntiAlias = true
        setImageResource(R.drawable.sync_button_bg)
        fullBitmapSize = this.context.dpToPx(238f).toInt()
        innerImageBitmap = BitmapFactory.decodeResource(resources, innerImageResId)
        outLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.sync_button_active)
        // In layout preview the gesture detector is not created and the angles keep their
        // defaults.
        if (!isInEditMode) {
            outlineAngle = 0f
            innerImageAngle = 0f
            initGestureDetector()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.isAntiAlias = true
        outlinePaint.isAntiAlias = true
        setImageResource(R.drawable.sync_button_bg)
        fullBitmapSize = this.context.dpToPx(238f).toInt()
        innerImageBitmap = BitmapFactory.decodeResource(resources, innerImageResId)
        outLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.sync_button_active)
        if (!isInEditMode) {
            outlineAngle = 0f
            innerImageAngle = 0f
            initGestureDetector()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        paint.isAntiAlias = true
        outlinePaint.isAntiAlias = true
        setImageResource(R.drawable.sync_button_bg)
        fullBitmapSize = this.context.dpToPx(238f).toInt()
        innerImageBitmap = BitmapFactory.decodeResource(resources, innerImageResId)
        outLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.sync_button_active)
        if (!isInEditMode) {
            outlineAngle = 0f
            innerImageAngle = 0f
            initGestureDetector()
        }
    }

    private fun initGestureDetector() {
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true claims the gesture at ACTION_DOWN, so the view goes on to receive the
            // events that make up a tap or a double tap.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            // This fires only after the double-tap timeout ends with no second tap, so one double
            // tap never also produces a single tap.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                syncButtonTapListener?.onSingleTap()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                syncButtonTapListener?.onDoubleTap()
                return true
            }
        })
    }

    fun getBackgroundBitmapSize() = fullBitmapSize

    override fun onDraw(canvas: Canvas) {
        val centerX = backgroundDrawingRect.centerX()
        val centerY = backgroundDrawingRect.centerY()

        // The preview draws the layers still, with no rotation: the inner image first and the
        // outline over it.
        if (isInEditMode) {
            super.onDraw(canvas)
            canvas.drawBitmap(innerImageBitmap!!, null, innerImageDrawingRect, paint)
            canvas.drawBitmap(outLineBitmap!!, null, backgroundDrawingRect, paint)
            return
        }

        super.onDraw(canvas)

        // save, rotate and restore keep the rotation to the outline alone, turning it around the
        // button centre.
        canvas.save()
        canvas.rotate(outlineAngle, centerX.toFloat(), centerY.toFloat())
        canvas.drawBitmap(outLineBitmap!!, null, backgroundDrawingRect, outlinePaint)
        canvas.restore()

        innerImageBitmap?.apply {
            canvas.save()
            canvas.rotate(innerImageAngle, centerX.toFloat(), centerY.toFloat())
            canvas.drawBitmap(innerImageBitmap!!, null, innerImageDrawingRect, paint)
            canvas.restore()
        }

        if (isAnimating) {
            // The outline fades in by 5 per frame, so it goes from 0 to fully opaque in 51 frames.
            outlinePaint.alpha = Math.min(outlinePaint.alpha + 5, 255)

            if (isAnimatingClockWise) {
                outlineAngle += outlineRotationSpeed
                innerImageAngle += innerImageRotationSpeed
            } else {
                outlineAngle -= outlineRotationSpeed
                innerImageAngle -= innerImageRotationSpeed
            }
            // Calling invalidate inside onDraw asks for the next frame, which is what keeps the
            // spin going.
            if (isAttachedToWindow) {
                invalidate()
            }
        } else {
            if (outlinePaint.alpha > 0) {
                if (isAttachedToWindow) {
                    outlinePaint.alpha = Math.max(outlinePaint.alpha - 5, 0)

                    // slow the rotation down as the outline fades out
                    if (isAnimatingClockWise) {
                        // The step is scaled by the alpha left after fading. For example, at alpha
                        // 130 the outline turns 5*130/255 ≈ 2.55 degrees and the inner image
                        // 2*130/255 ≈ 1.02 degrees, so the spin reaches zero when the outline is
                        // gone.
                        outlineAngle += outlineRotationSpeed * outlinePaint.alpha / 255f
                        innerImageAngle += innerImageRotationSpeed * outlinePaint.alpha / 255f
                    } else {
                        outlineAngle -= outlineRotationSpeed * outlinePaint.alpha / 255f
                        innerImageAngle -= innerImageRotationSpeed * outlinePaint.alpha / 255f
                    }
                    invalidate()
                } else {
                    // A detached view ends the fade at once instead of scheduling more frames.
                    outlinePaint.alpha = 0
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // Example: w=1080, h=600 and fullBitmapSize=714 give size 600 and halfSize 300, so the
        // rect spans x 240..840 and y 0..600.
        val size = Math.min(fullBitmapSize, Math.min(h, w))
        val halfSize = size / 2
        val centerPointX = w / 2
        val centerPointY = h / 2
        backgroundDrawingRect.apply {
            left = centerPointX - halfSize
            right = centerPointX + halfSize
            top = centerPointY - halfSize
            bottom = centerPointY + halfSize
        }

        /**
         * make inner image drawing size matching the size of the background button
         */
        innerImageBitmap?.apply {
            val currentBitmapSize = Math.min(width, height)
            // The inner image keeps its size relative to the full background. Integer math runs
            // left to right: a 357px bitmap with size 600 gives 600*357/714/2 = 150.
            val innerImageHalfSize = size * currentBitmapSize / fullBitmapSize / 2
            innerImageDrawingRect.apply {
                left = centerPointX - innerImageHalfSize
                right = centerPointX + innerImageHalfSize
                top = centerPointY - innerImageHalfSize
                bottom = centerPointY + innerImageHalfSize
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event goes to the detector, and its result decides whether this view keeps the
        // rest of the event stream.
        return gestureDetector!!.onTouchEvent(event)
    }

    /**
     * recycle frees the pixel memory; while the field is null, onDraw skips the inner layer and
     * setInnerImage only saves the new id.
     */
    fun removeInnerAnimationAndViews() {
        // release inner image bitmap
        innerImageBitmap?.apply {
            recycle()
            innerImageBitmap = null
        }
    }

    /**
     * This reloads from the current innerImageResId, which may have been changed by setInnerImage
     * while the bitmap was released.
     */
    fun restoreAnimationAndViews() {
        // restore inner image bitmap
        if (innerImageBitmap == null)
            innerImageBitmap = BitmapFactory.decodeResource(resources, innerImageResId)
    }

    fun setAnimateInClockWiseDirection(clockWise: Boolean) {
        this.isAnimatingClockWise = clockWise
    }

    fun setInnerImage(@DrawableRes innerImageResId: Int) {
        // The image is decoded only when the id changes and a bitmap is loaded at the time.
        if (this.innerImageResId != innerImageResId) {
            this.innerImageResId = innerImageResId
            innerImageBitmap?.also {
                innerImageBitmap = BitmapFactory.decodeResource(resources, this.innerImageResId)
                invalidate()
            }
        }
    }

    /**
     * invalidate starts the onDraw loop, which then keeps itself going.
     */
    fun startAnimation() {
        isAnimating = true
        invalidate()
    }

    /**
     * With animated true the alpha is left as it is, so the frames that follow fade the outline
     * and slow the spin; with false the outline disappears on the next draw.
     */
    fun stopAnimation(animated: Boolean) {
        isAnimating = false
        if (!animated) {
            outlinePaint.alpha = 0
        }
    }

    /**
     * The gesture detector calls this with exactly one method for each recognised tap gesture.
     */
    interface SyncButtonTapListener {
        fun onSingleTap()

        fun onDoubleTap()
    }
}
