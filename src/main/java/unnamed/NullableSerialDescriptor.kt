/*
 * Wraps a descriptor so that it describes the nullable form of the same type. Every member is
 * delegated to the original except the name, the nullability and the key set. For example, an
 * original named "User" becomes "User?".
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class NullableSerialDescriptor(val original: SerialDescriptor): SerialDescriptor by original, KeySetProvider {
    override val serialName: String = "${original.serialName}?"

    override val isNullable: Boolean
        get() = true

    /**
     * Computed once, when the object is built, and returned as-is by getKeys.
     */
    private val elementNames = SerialClassHashProvider.serialNamesOf(original)

    override fun getKeys(): Set<String> = elementNames

    /**
     * Two wrappers are equal when their originals are equal. A wrapper never equals its own
     * unwrapped original.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullableSerialDescriptor) return false

        if (original != other.original) return false

        return true
    }

    /**
     * Multiplying by 31 gives the wrapper a hash that differs from the original's in general.
     */
    override fun hashCode(): Int = (original.hashCode() * 31)

    override fun toString(): String = "$original?"
}
