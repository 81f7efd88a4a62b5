/*
 * Holds a serial descriptor built from a builder. It copies the builder's element names,
 * descriptors, annotations and optional flags into arrays indexed by element position, and builds
 * a name-to-index map. Index lookups read those arrays directly. Name lookups go through the map
 * and fall back to UNKNOWN_NAME. The hash code is computed lazily from the descriptor and its
 * type-parameter descriptors. Equality compares the serial name, the type parameters, the element
 * count and each element's serial name and kind.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder

class GeneratedSerialDescriptor(
    override val serialName: String,
    final override val kind: SerialKind,
    elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: SerialDescriptorBuilder
): SerialDescriptor, KeySetProvider {

    final override val annotations: List<Annotation> = builder.annotations

    /**
     * As a set, this collapses repeated names, so getKeys can hold fewer entries than
     * elementsCount.
     */
    private val elementNames: Set<String> = builder.elementNames.toHashSet()
    private val elementNamesArray: Array<String> = builder.elementNames.toTypedArray()
    private val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.toDescriptorArray()
    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    private val elementOptional = builder.elementOptionality.toBooleanArray()
    /**
     * If a name repeats, associate keeps the last index: the names ["a","b","a"] map "a" to 2.
     */
    private val indexByName: Map<String, Int> = elementNamesArray.withIndex().associate { it.value to it.index }
    private val typeParameterDescriptors: Array<SerialDescriptor> = typeParameters.toDescriptorArray()
    /**
     * Computed once, on the first hashCode call, and reused afterwards.
     */
    private val hashCodeLazy = lazy { computeTypeHash(this) }

    final override val elementsCount: Int = elementsCount

    /**
     * An index outside 0 until the array size throws ArrayIndexOutOfBoundsException; the other
     * index lookups below behave the same way.
     */
    override fun getElementName(index: Int): String = elementNamesArray[index]

    override fun getElementIndex(name: String): Int = indexByName[name] ?: CompositeDecoder.UNKNOWN_NAME

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    override fun getKeys(): Set<String> = elementNames

    override fun hashCode(): Int = this.hashCode

    val hashCode: Int get() = hashCodeLazy.value


    companion object {
        private fun computeTypeHash(descriptor: GeneratedSerialDescriptor): Int {
            return hashOf(descriptor, descriptor.typeParameterDescriptors)
        }
    }

    override fun toString(): String = describe(this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor) return false
        if (serialName != other.serialName) return false
        // contentEquals compares the type parameters pairwise, in order, using each descriptor's
        // equals.
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false

        // Only the serial name and kind of each element are compared; element names, annotations
        // and optional flags are not.
        for (i in 0 until elementsCount) {
            if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName) return false
            if (getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) return false
        }
        return true
    }
}
