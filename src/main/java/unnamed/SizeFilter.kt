/*
 * Accepts images larger than 100 px on both sides and hands readiness checks to ReadinessChecker,
 * passing the optional logger.
 */
package unnamed

class SizeFilter(
    private val logger: Logger2?
) : SizeGate {

    // Both dimensions must exceed 100 px; non-pixel dimensions count as unbounded.
    override fun fitsSize(size: ImageSize): Boolean =
        size.width.toPxIntOrNull() > 100 && size.height.toPxIntOrNull() > 100

    override fun checkReady(): Boolean = ReadinessChecker.isReady(logger)

    /**
     * Treats null or non-Pixels values as Int.MAX_VALUE. Example: width Pixels(150) with a null
     * height passes, while Pixels(100) fails because the comparison is strict.
     */
    private inline fun Dimension2?.toPxIntOrNull(): Int =
        when (this) {
            is Dimension2.Pixels -> {
              this.px
            }
            else                 -> {
                Int.MAX_VALUE
            }
        }

    companion object
}
