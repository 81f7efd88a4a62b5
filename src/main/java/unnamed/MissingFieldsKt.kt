/*
 * Builds and throws a MissingFieldException naming each element that goldenMask requires but seen
 * lacks.
 */
package unnamed

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor

fun throwMissingFields(seen: Int, goldenMask: Int, descriptor: SerialDescriptor): Nothing {
  val missing = mutableListOf<String>()
  // Example: goldenMask 0b101 and seen 0b001 leave 0b100, so only element 2 is named.
  var mask = goldenMask and seen.inv()
  for (i in 0 until Int.SIZE_BITS) {
    if (mask and 1 != 0) missing.add(descriptor.getElementName(i))
    mask = mask ushr 1
  }
  throw MissingFieldException(missing, descriptor.serialName)
}
