/*
 * An enum-kind serial descriptor whose element descriptors are built lazily on first access. There
 * is one per element, named with the descriptor name, a dot and the element name. Equality accepts
 * any ENUM-kind SerialDescriptor with the same serial name and element names; hashCode and
 * toString draw on the serial name and element names.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class ElementDescriptorSerializer(name: String, elementsCount: Int) : PluginGeneratedDescriptor(name, null, elementsCount) {

    override val kind: SerialKind get() = SerialKind.ENUM
    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0 until elementsCount.
     */
    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is SerialDescriptor) return false
        if (other.kind != SerialKind.ENUM) return false
        if (serialName != other.serialName) return false
        if (serialNamesOf(this) != serialNamesOf(other)) return false
        return true
    }

    override fun hashCode(): Int {
        val result = serialName.hashCode()
        var namesHash = 1
        for (elementName in namesOf(this)) {
            // Rolling base-31 hash over element names, null names counting as 0, then folded with
            // the serial-name hash.
            namesHash = 31 * namesHash + (elementName?.hashCode() ?: 0)
        }
        return 31 * result + namesHash
    }

    override fun toString(): String {
        return namesOf(this).joinToString(", ", "$serialName" + "(", ")")
    }

    val elementDescriptors: Array<SerialDescriptor> by lazy {
        createElementDescriptors(elementsCount, name, this)
    }

    companion object {
        fun createElementDescriptors(
            count: Int,
            name: String,
            serializer: ElementDescriptorSerializer
        ): Array<SerialDescriptor> = Array(count) { i ->
            buildDescriptor(
                name + "." + serializer.getElementName(i),
                SealedBase.Fourth,
                emptyArray<SerialDescriptor>()
            )
        }
    }
}
