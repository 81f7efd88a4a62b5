package com.dormezo.ui.rounded_corners_imageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.dormezo.syncmeapp.R

/**
 * An ImageView drawn inside rounded corners (corner radius) or an oval, with an optional border. With round background
 * the view's background is clipped to the same shape.
 */
open class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var cornerRadius = 0f
    private var isOval = false
    private var roundBackground = false
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val clipPath = Path()
    private val bounds = RectF()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.com_dormezo_ui_rounded_corners_imageview_RoundedImageView, defStyleAttr, 0)
        try {
            borderPaint.color = a.getColor(R.styleable.com_dormezo_ui_rounded_corners_imageview_RoundedImageView_com_dormezo_border_color, 0)
            borderPaint.strokeWidth = a.getDimension(R.styleable.com_dormezo_ui_rounded_corners_imageview_RoundedImageView_com_dormezo_border_width, 0f)
            cornerRadius = a.getDimension(R.styleable.com_dormezo_ui_rounded_corners_imageview_RoundedImageView_com_dormezo_corner_radius, 0f)
            isOval = a.getBoolean(R.styleable.com_dormezo_ui_rounded_corners_imageview_RoundedImageView_com_dormezo_is_oval, false)
            roundBackground = a.getBoolean(R.styleable.com_dormezo_ui_rounded_corners_imageview_RoundedImageView_com_dormezo_round_background, false)
        } finally {
            a.recycle()
        }
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                if (isOval) outline.setOval(0, 0, view.width, view.height)
                else outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        clipToOutline = roundBackground
    }

    fun setOval(oval: Boolean) {
        isOval = oval
        invalidateOutline()
        invalidate()
    }

    fun setRoundBackground(round: Boolean) {
        roundBackground = round
        clipToOutline = round
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidateOutline()
        invalidate()
    }

    fun setBorderColor(@ColorInt color: Int) {
        borderPaint.color = color
        invalidate()
    }

    fun setBorderWidth(width: Float) {
        borderPaint.strokeWidth = width
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        if (isOval) clipPath.addOval(bounds, Path.Direction.CW)
        else clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (borderPaint.strokeWidth > 0f) {
            val inset = borderPaint.strokeWidth / 2
            bounds.inset(inset, inset)
            if (isOval) canvas.drawOval(bounds, borderPaint)
            else canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint)
        }
    }
}
