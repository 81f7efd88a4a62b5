package unnamed

/** Returns true if the image has been rotated. */
public val ImageOrientation.isRotated: Boolean get() = rotationDegrees > 0

/** Returns true if the rotation swaps width/height. */
public val ImageOrientation.isSwapped: Boolean get() = rotationDegrees == 90 || rotationDegrees == 270
