package unnamed

class SizeLimitPolicy(logger: Logger11?) : SizeGate2() {

    companion object Defaults {
        const val MIN_SIZE = 100 // Width and height must both be above this, in pixels
    }

    override fun isAvailable(): Boolean = AvailabilityCheck.isAvailable(null)

    // A dimension without a fixed pixel value counts as unbounded
    override fun canResize(size: Size2): Boolean =
        when {
            // Both sides must be strictly above 100. Fixed 100 by 500 gives false. A non-fixed
            // width with a fixed height of 101 gives true.
            size.getWidth().let { if (it is SizeDimension.Fixed) it.pixels else Int.MAX_VALUE } > MIN_SIZE &&
                size.getHeight().let { if (it is SizeDimension.Fixed) it.pixels else Int.MAX_VALUE } > MIN_SIZE -> true
            else -> false
        }
}
