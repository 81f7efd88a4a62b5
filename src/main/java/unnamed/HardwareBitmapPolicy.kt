/*
 * A size gate that answers every size and readiness check with the fixed allowHardware flag and
 * ignores the image size.
 */
package unnamed

class HardwareBitmapPolicy(private val allowHardware: Boolean) : SizeGate {
    override fun fitsSize(size: ImageSize): Boolean = allowHardware
    override fun checkReady() = allowHardware
}
