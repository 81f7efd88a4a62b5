package com.dormezo.syncmecore.utils

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import android.widget.ViewAnimator
import unnamed.DimensionUtils2
import unnamed.switchDisplayedChildById

object ViewUtils {
    /** Sets the compound drawables at their own bounds, start to end. */
    @JvmStatic
    fun setCompoundDrawables(view: TextView, start: Drawable?, top: Drawable?, end: Drawable?, bottom: Drawable?) =
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)

    /** Clips the view, and casts its shadow, as a circle. */
    @JvmStatic
    fun setCircularOutline(view: View) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) = outline.setOval(0, 0, v.width, v.height)
        }
        view.clipToOutline = true
    }

    @JvmStatic
    fun convertDpToPixel(context: Context, dp: Int): Float = DimensionUtils2.dpToPx(context, dp.toFloat())

    /** Shows the child of [animator] with the id [childId], if it has one and it isn't shown already. */
    @JvmStatic
    fun setDisplayedChild(animator: ViewAnimator, childId: Int) {
        animator.switchDisplayedChildById(childId)
    }
}
