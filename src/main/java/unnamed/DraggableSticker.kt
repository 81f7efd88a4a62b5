package unnamed

import android.graphics.PointF

/**
 * Interface for supporting dragging and other actions
 */
interface DraggableSticker  {

    /**
     * @return the current position [PointF] in the screen
     */
    fun getPosition() : PointF?

    /**
     * Set the [xPosPercentage] and [yPosPercentage] position (in percentage) in the screen of this object
     */
    fun setPositionPercentage(xPosPercentage: Float, yPosPercentage: Float)

    /**
     * Set the dragging zone of this object
     */
    fun setDraggingZone(draggingZone: DraggingZone)

    /**
     * Resets this object to its original state
     */
    fun reset()
}
