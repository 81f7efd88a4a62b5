/*
 * Builds a structural hash and a readable signature for kotlinx.serialization descriptors.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.elementDescriptors

private fun SerialDescriptor.describeElement(index: Int): CharSequence = "${getElementName(index)}: ${getElementDescriptor(index).serialName}"

/**
 * Folds the serial name, the type parameters, and the element descriptors' serial names and kinds
 * with the multiply-by-31 scheme; property names themselves never enter the hash.
 */
internal fun SerialDescriptor.hashOf(typeParams: Array<out SerialDescriptor>): Int {
    val serialNameHash = serialName.hashCode()
    val typeParamsHashCode = typeParams.contentHashCode()
    val elements = elementDescriptors
    // Combine the serial names and then the kinds of all element descriptors
    val namesHashCode = elements.fold(1) { hash, element -> 31 * hash + element.serialName.hashCode() }
    val kindsHashCode = elements.fold(1) { hash, element -> 31 * hash + element.kind.hashCode() }
    return ((31 * serialNameHash + typeParamsHashCode) * 31 + namesHashCode) * 31 + kindsHashCode
}

/**
 * Gives for example `Point(x: kotlin.Int, y: kotlin.Int)`, and `Point()` for a descriptor with no
 * elements.
 */
internal fun SerialDescriptor.describe(): String = (0 until elementsCount).joinToString(", ", "$serialName(", ")") { this.describeElement(it) }
