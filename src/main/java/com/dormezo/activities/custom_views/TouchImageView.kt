package com.dormezo.activities.custom_views

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose image fits the view and can be zoomed by pinching (1x to 5x) and moved by
 * dragging while zoomed. The zoom and offset survive recreation through the public instance-state
 * methods, which the photo viewer calls itself.
 */
class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private var zoom = 1f
    private var offsetX = 0f
    private var offsetY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoom = (zoom * detector.scaleFactor).coerceIn(MIN_ZOOM, MAX_ZOOM)
            applyMatrix()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (zoom <= MIN_ZOOM) return false
            offsetX -= distanceX
            offsetY -= distanceY
            applyMatrix()
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        applyMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyMatrix()
    }

    /** Fits the image in the view, then applies the zoom around the centre and the offset, kept within the image. */
    private fun applyMatrix() {
        val image = drawable ?: return
        val imageWidth = image.intrinsicWidth.toFloat()
        val imageHeight = image.intrinsicHeight.toFloat()
        if (imageWidth <= 0 || imageHeight <= 0 || width == 0 || height == 0) return

        val fitScale = minOf(width / imageWidth, height / imageHeight)
        val scaledWidth = imageWidth * fitScale * zoom
        val scaledHeight = imageHeight * fitScale * zoom
        val maxOffsetX = maxOf(0f, (scaledWidth - width) / 2)
        val maxOffsetY = maxOf(0f, (scaledHeight - height) / 2)
        offsetX = offsetX.coerceIn(-maxOffsetX, maxOffsetX)
        offsetY = offsetY.coerceIn(-maxOffsetY, maxOffsetY)

        imageMatrix = Matrix().apply {
            setScale(fitScale * zoom, fitScale * zoom)
            postTranslate((width - scaledWidth) / 2 + offsetX, (height - scaledHeight) / 2 + offsetY)
        }
    }

    public override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable(KEY_SUPER, super.onSaveInstanceState())
        putFloat(KEY_ZOOM, zoom)
        putFloat(KEY_OFFSET_X, offsetX)
        putFloat(KEY_OFFSET_Y, offsetY)
    }

    public override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is Bundle) {
            super.onRestoreInstanceState(state)
            return
        }
        @Suppress("DEPRECATION")
        super.onRestoreInstanceState(state.getParcelable(KEY_SUPER))
        zoom = state.getFloat(KEY_ZOOM, MIN_ZOOM)
        offsetX = state.getFloat(KEY_OFFSET_X)
        offsetY = state.getFloat(KEY_OFFSET_Y)
        applyMatrix()
    }

    private companion object {
        const val MIN_ZOOM = 1f
        const val MAX_ZOOM = 5f
        const val KEY_SUPER = "super"
        const val KEY_ZOOM = "zoom"
        const val KEY_OFFSET_X = "offsetX"
        const val KEY_OFFSET_Y = "offsetY"
    }
}
