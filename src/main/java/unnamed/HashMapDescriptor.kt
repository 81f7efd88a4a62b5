/*
 * Map serial descriptor named kotlin.collections.HashMap, built from the given key and value
 * descriptors.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

public class HashMapDescriptor(
    keyDesc: SerialDescriptor,
    valueDesc: SerialDescriptor
) : MapLikeDescriptor("kotlin.collections.HashMap", keyDesc, valueDesc)
