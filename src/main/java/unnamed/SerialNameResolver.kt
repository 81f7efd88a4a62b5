/*
 * Builds serialization tags as qualified paths by joining each element's name onto the current
 * tag, using rules the subclass supplies.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal abstract class SerialNameResolver : TaggedSerialCoder<String>() {

    final override fun SerialDescriptor.getTag(index: Int): String {
        return qualifyName(getElementName(this, index))
    }

    fun qualifyName(nestedName: String): String {
        // With no current tag, the parent passed to joinNames is empty.
        val parent = currentTagOrNull.orEmpty()
        return joinNames(parent, nestedName)
    }

    abstract fun joinNames(parentName: String, childName: String): String

    abstract fun getElementName(descriptor: SerialDescriptor, index: Int): String

}
