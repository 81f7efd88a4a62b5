package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

/**
 * Scale-crop [ImageView]
 */
class ScaleCropImageView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {
    init {
        // updateMatrix() does nothing unless the scale type is MATRIX, so the view has to start in
        // that mode for the crop to apply.
        scaleType = ScaleType.MATRIX
    }

    private val viewHeight: Float
        get() = height - paddingTop - paddingBottom.toFloat()

    private val viewWidth: Float
        get() = width - paddingLeft - paddingRight.toFloat()

    /**
     * The coordinates are values in range [0,1] that specify what part of the
     * bitmap is visible, where 0 corresponds to the left or top of the bitmap,
     * and 1 corresponds to the right or bottom of the bitmap.
     */
    var focalPoint = PointF(DEFAULT_FOCAL_X, DEFAULT_FOCAL_Y)
        set(value) {
            field = value
            // Only assigning a new PointF reapplies the matrix; changing x or y on the current
            // instance does not.
            updateMatrix()
        }

    /**
     * If this returns null, that just means it didn't do anything because the
     * view size is invalid.
     */
    private fun prepareMatrix(
        viewWidth: Float,
        viewHeight: Float,
        mediaWidth: Float, // width of image at scale 1x
        mediaHeight: Float, // height of image at scale 1x
        focalPoint: PointF,
        matrix: Matrix
    ): Matrix? {
        // Before layout the size is zero, so no scale can be computed and null is returned instead
        // of a matrix.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return null
        }

        val relativeFocalX = focalPoint.x // in [0,1], horizontal position from left
        val relativeFocalY = focalPoint.y // in [0,1], vertical position from top

        val scaleToFillVertical = viewHeight / mediaHeight
        val minHorizontalFillScale = viewWidth / mediaWidth
        // Example: a 100x200 view and a 50x50 image give a vertical scale of 4, so the image is
        // 200 wide. That covers the 100 width, so the height is filled and 100 px of width is
        // hidden.
        if (scaleToFillVertical * mediaWidth >= viewWidth) { // vertical fill is enough to occupy horizontal
            val hiddenWidth = scaleToFillVertical * mediaWidth - viewWidth
            val leftCrop = hiddenWidth * relativeFocalX
            matrix.postScale(scaleToFillVertical, scaleToFillVertical)
            matrix.postTranslate(-leftCrop, 0f)
        } else { // fill horizontally, crop vertically
            val hiddenHeight = minHorizontalFillScale * mediaHeight - viewHeight
            val topCrop = hiddenHeight * relativeFocalY
            matrix.postScale(minHorizontalFillScale, minHorizontalFillScale)
            matrix.postTranslate(0f, -topCrop)
        }

        return matrix
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)

        updateMatrix()
    }

    // A new size changes the fill scale, so the matrix is rebuilt.
    override fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(w, h, oldWidth, oldHeight)

        updateMatrix()
    }

    fun updateMatrix() {
        if (scaleType != ScaleType.MATRIX) return

        val drawable = drawable ?: return
        // A fresh Matrix is passed on every call, so postScale never stacks on an earlier scale.
        val matrix = prepareMatrix(
            viewWidth, viewHeight,
            drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat(),
            focalPoint, Matrix()
        )

        imageMatrix = matrix
    }

    companion object {
        private const val DEFAULT_FOCAL_X = 0.5f
        private const val DEFAULT_FOCAL_Y = 0.5f
    }
}
