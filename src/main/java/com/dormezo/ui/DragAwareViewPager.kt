package com.dormezo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import kotlin.math.abs

import unnamed.LogCategory
import unnamed.Logger

/**
 * Extension of [WrapContentHeightViewPager] that allows gesture detection and dispatching to parent views.
 */
class DragAwareViewPager : WrapContentHeightViewPager {

    /**
     * Both constructors only pass through; the drag state below is reset per gesture in beginDrag
     * and finishDrag, not here.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var startX = 0f
    private var startY = 0f
    private var lastRawY = 0f

    /**
     * Stays NONE until resolveDirection sees enough movement, then holds until finishDrag resets
     * it at the end of the gesture.
     */
    private var lockedDirection = Direction.NONE

    enum class Direction { NONE, HORIZONTAL, VERTICAL }

    var dragListener: DragListener? = null

    // True while a child view owns the current gesture: set when ACTION_DOWN passes through
    // onInterceptTouchEvent, cleared when ACTION_DOWN reaches this pager's own onTouchEvent.
    private var touchOwnedByChild = false

    /**
     * Deltas are in raw screen pixels, positive when the finger moves down.
     */
    interface DragListener {
        fun onDragStarted(event: MotionEvent)
        fun onDragMoved(deltaY: Float, event: MotionEvent)
        fun onDragFinished(direction: Direction, event: MotionEvent)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                // ACTION_DOWN reaches this pager's onTouchEvent only when no child took it, so the
                // flag set during interception is cleared and a later UP can count as a tap.
                touchOwnedByChild = false
                super.onTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                resolveDirection(ev, stealingFromChild = false)
                when (lockedDirection) {
                    // for vertical drags swallow events ourselves and notify the listener
                    Direction.VERTICAL -> {
                        // lastRawY is reset when the direction locks, so the first delta is
                        // measured from the lock point. Example: lock at rawY 140, next move at
                        // 150 gives deltaY 10.
                        dragListener?.onDragMoved(ev.rawY - lastRawY, ev)
                        lastRawY = ev.rawY
                        true
                    }
                    // for horizontal drags allow for super() to process the event
                    Direction.HORIZONTAL -> super.onTouchEvent(ev)
                    // consume the event until a direction is locked, without passing it to super
                    Direction.NONE -> true
                }
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // A tap: the finger was lifted before any direction was locked
                // and no child owned the gesture.
                val tappedWithoutDrag = ev.actionMasked == MotionEvent.ACTION_UP &&
                        lockedDirection == Direction.NONE &&
                        !touchOwnedByChild

                // Still let super see the event.
                super.onTouchEvent(ev)

                if (tappedWithoutDrag) {
                    performClick()
                }

                // finishDrag resets lockedDirection to NONE, so tappedWithoutDrag has to be read
                // before this call.
                finishDrag(ev)
                true
            }
            else -> super.onTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                beginDrag(ev)
                touchOwnedByChild = true
                super.onInterceptTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                // Returning true here makes the framework cancel the child and route the rest of
                // the gesture to onTouchEvent.
                resolveDirection(ev, stealingFromChild = true)
                // once the direction is locked, intercept so the child can't take this gesture
                lockedDirection != Direction.NONE
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Runs while a child holds the gesture; if no child does, the UP goes only to
                // onTouchEvent, so onDragFinished fires once per gesture.
                finishDrag(ev)
                super.onInterceptTouchEvent(ev)
            }

            else -> super.onInterceptTouchEvent(ev)
        }
    }

    // Only forwards the request to the parent; this pager keeps intercepting
    // even when a child asks it not to.
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (disallowIntercept) Logger.log(LogCategory.UI, { logDisallowInterceptIgnored() })
        // Ancestors still honour the request; only this pager's own interception is left
        // unchanged.
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Locks the drag direction once the movement from the gesture's start
     * exceeds the other axis by more than 30 px
     */
    private fun resolveDirection(ev: MotionEvent, stealingFromChild: Boolean) {
        if (lockedDirection == Direction.NONE) {
            val diffX = abs(ev.rawX - startX)
            val diffY = abs(ev.rawY - startY)
            lockedDirection = when {
                // The 30 is raw pixels, not scaled by density. Example: dx 50, dy 15 locks
                // HORIZONTAL (50 > 45); dx 40, dy 15 stays NONE.
                diffX > diffY + 30 -> Direction.HORIZONTAL
                diffY > diffX + 30 -> Direction.VERTICAL
                else -> return
            }
            lastRawY = ev.rawY
            Logger.log(LogCategory.UI, {
                logDirectionLocked(
                    pager = this,
                    diffX = diffX,
                    diffY = diffY,
                    stolenFromChild = stealingFromChild
                )
            })
        }
    }

    /**
     * Called for every ACTION_DOWN, so onDragStarted fires for taps as well as drags.
     */
    private fun beginDrag(ev: MotionEvent) {
        lockedDirection = Direction.NONE
        startX = ev.rawX
        startY = ev.rawY
        lastRawY = ev.rawY
        dragListener?.onDragStarted(ev)
    }

    private fun finishDrag(ev: MotionEvent) {
        // Captured before the reset so the listener gets the direction of the gesture that just
        // ended.
        val finalDirection = lockedDirection
        lockedDirection = Direction.NONE
        dragListener?.onDragFinished(finalDirection, ev)
    }

    companion object {
        private fun logDirectionLocked(
            pager: DragAwareViewPager,
            diffX: Float,
            diffY: Float,
            stolenFromChild: Boolean
        ): String =
            "[SMA-2895] pager.directionLocked: direction=${pager.lockedDirection}, " +
                "dx=${diffX.toInt()}, dy=${diffY.toInt()}, " +
                "touchOwnedByChild=${pager.touchOwnedByChild}, stolenByIntercept=$stolenFromChild"

        private fun logDisallowInterceptIgnored(): String =
            "[SMA-2895] pager.disallowInterceptIgnored: a child asked to keep the gesture, the pager stays in charge"
    }

    // Return false to force pagers to always consume gestures
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int) = false
}
