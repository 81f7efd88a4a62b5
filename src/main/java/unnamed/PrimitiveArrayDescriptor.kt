/*
 * Descriptor for a primitive array type, named by appending Array to the element's name, so
 * kotlin.Int becomes kotlin.IntArray.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal class PrimitiveArrayDescriptor(primitive: SerialDescriptor) : PrimitiveDescriptorBase(primitive) {

    override val serialName: String = primitive.serialName + "Array"
}
