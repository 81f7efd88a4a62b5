/*
 * Wraps another SerialDescriptor under a different serial name and forwards kind, elements,
 * annotations, nullability and the inline flag to the wrapped descriptor. Only serialName differs,
 * so two wrappers are equal only when both the name and the wrapped descriptor match.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

@OptIn(ExperimentalSerializationApi::class)
class NamedSerialDescriptor(override val serialName: String, val original: SerialDescriptor) : SerialDescriptor {

    override val isNullable: Boolean get() = original.isNullable

    override fun getElementIndex(name: String): Int = original.getElementIndex(name)

    override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)

    override val elementsCount: Int get() = original.elementsCount

    /**
     * A NamedSerialDescriptor never equals the plain descriptor it wraps, even when the names are
     * the same.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is NamedSerialDescriptor &&
            serialName == other.serialName &&
            original == other.original
    }

    override fun getElementName(index: Int): String = original.getElementName(index)

    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)

    override val annotations: List<Annotation> get() = original.annotations

    override val kind: SerialKind get() = original.kind

    /**
     * Combines both fields with the multiplier 31 so that it stays consistent with equals. For
     * example, a name hash of 1 and an original hash of 2 give 33.
     */
    override fun hashCode(): Int = (31 * serialName.hashCode()) + original.hashCode()

    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)

    override val isInline: Boolean get() = original.isInline

    override fun toString(): String = describe()
}
