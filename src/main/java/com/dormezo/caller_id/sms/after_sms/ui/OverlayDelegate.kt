package com.dormezo.caller_id.sms.after_sms.ui

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Lets the user dismiss the after-SMS overlay: a tap on the dimmed area around the content or a
 * downward fling over [overlay] calls [onSwipeDismiss]. Listens between [start] and [end].
 */
class OverlayDelegate(
    private val overlay: View,
    private val onSwipeDismiss: () -> Unit,
) {

    private val detector = GestureDetector(overlay.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onSwipeDismiss()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val dy = e2.rawY - (e1?.rawY ?: e2.rawY)
            if (velocityY > MIN_FLING_VELOCITY && dy > 0 && abs(dy) > abs(e2.rawX - (e1?.rawX ?: e2.rawX))) {
                onSwipeDismiss()
                return true
            }
            return false
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    fun start() {
        overlay.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    fun end() {
        overlay.setOnTouchListener(null)
    }

    private companion object {
        const val MIN_FLING_VELOCITY = 800f
    }
}
