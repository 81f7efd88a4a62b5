/*
 * Singleton capability key with a Unit value, equal only to SseCapability instances.
 */
package unnamed

object SseCapability : CapabilityKey<Unit> {
    override fun equals(other: Any?): Boolean = this === other || other is SseCapability

    override fun hashCode(): Int = -177755299

    override fun toString(): String = "SSECapability"
}
