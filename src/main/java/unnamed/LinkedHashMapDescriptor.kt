/*
 * Serial descriptor for LinkedHashMap that hands its key and value descriptors to the shared map
 * descriptor base.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class LinkedHashMapDescriptor(keyDesc: SerialDescriptor, valueDesc: SerialDescriptor) :
    MapDescriptorBase("kotlin.collections.LinkedHashMap", keyDesc, valueDesc)
