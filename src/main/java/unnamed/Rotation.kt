/*
 * Pairs a flip flag with a rotation in degrees; DEFAULT is unflipped at zero degrees.
 */
package unnamed

import kotlin.jvm.JvmField

class Rotation(
    val isFlipped: Boolean,
    val rotationDegrees: Int
) {
    companion object {
        @JvmField
        val DEFAULT: Rotation = Rotation(false, 0)
    }
}
