/*
 * Answers availability and every resize request with the single constructor flag, ignoring size.
 */
package unnamed

class AllowHardwarePolicy(
    private val allowHardware: Boolean
) : SizeGate2() {
    override val isAvailable: Boolean
        get() = allowHardware

    override fun canResize(
        size: Size2
    ): Boolean = allowHardware
}
