/*
 * Draws a circle or rounded rectangle in a base color, with a lighter band sweeping left to right
 * across it. A repeating animator moves a value from 0 to 2 every 1.5 seconds, stores it and
 * invalidates the drawable, and draw rebuilds the gradient from that value. Until startShimmer
 * runs, the value stays 0 and only the base color shows.
 */
package com.dormezo.activities.main_activity.fragment_history

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

import kotlin.math.min

class ShimmerDrawable(val circle: Boolean, val color: Int, val colorShimmer: Int = Color.parseColor("#40ffffff")) : Drawable() {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val shimmerAnimator = ValueAnimator.ofFloat(0f, 2f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        interpolator = LinearInterpolator()

        addUpdateListener { animator ->
            _animatedValue = animator.animatedValue as Float
            invalidateSelf()
        }
    }

    private var _animatedValue: Float = 0.toFloat()

    override fun draw(canvas: Canvas) {
        val width = bounds.width().toFloat()
        val height = bounds.height().toFloat()


        // The gradient is one width wide, spanning width*(v-1) to width*v, with the highlight at
        // its middle, and CLAMP fills everything outside it with color. For width 100 and v=1, the
        // highlight sits at x=50, while at v=0 and v=2 it falls off the shape.
        val gradient = LinearGradient(
                width * (_animatedValue - 1f),
                0f,
                width * _animatedValue,
                0f,
                intArrayOf(color, colorShimmer, color),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
        )

        paint.shader = gradient

        if (circle) {
            canvas.drawCircle(width / 2f, height / 2f, min(width, height) / 2f, paint)
        } else {
            // The corner radius is a quarter of the shorter side, so a 200x40 bound gives 10.
            val radius = min(width, height) / 4f
            canvas.drawRoundRect(0f, 0f, width, height, radius, radius, paint)
        }
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    fun startShimmer() {
        shimmerAnimator.start()
    }

    fun stopShimmer() {
        shimmerAnimator.cancel()
    }

}
