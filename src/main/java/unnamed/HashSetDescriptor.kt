/*
 * Serial descriptor for HashSet that reuses the element descriptor and reports
 * kotlin.collections.HashSet.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal class HashSetDescriptor(elementDesc: SerialDescriptor) : PrimitiveDescriptorBase(elementDesc) {
  override val serialName: String = "kotlin.collections.HashSet"
}
