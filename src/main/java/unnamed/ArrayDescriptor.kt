package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * An [SerialDescriptor] for kotlin [Array] types.
 */
public class ArrayDescriptor(elementDesc: SerialDescriptor) :
    PrimitiveDescriptorBase(elementDesc) {

    /**
     * All arrays share this name whatever their element descriptor.
     */
    override val serialName: String
        get() = "kotlin.Array"
}
