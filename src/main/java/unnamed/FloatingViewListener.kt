package unnamed

import android.graphics.PointF

/**
 * Hears where the floating call view is dragged. Positions are fractions (0..1) of the range the
 * view can move in, so they survive rotation.
 */
interface FloatingViewListener {
    /**
     * Null places the view at its default spot.
     */
    fun getInitialPosition(): PointF?

    fun onPositionChanged(xPosPercentage: Float, yPosPercentage: Float)

    fun onDragStarted()

    fun onDraggingZoneReleased(draggingZone: DraggingZone)
}
