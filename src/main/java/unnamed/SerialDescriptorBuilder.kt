/*
 * Collects a serial descriptor's elements into parallel lists, where names, child descriptors,
 * per-element annotations and optionality share one index per element. addElement is the only
 * place all four grow, so it keeps them in step.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal class SerialDescriptorBuilder(val serialName: String) {

    fun addElement(
        elementName: String,
        descriptor: SerialDescriptor,
        annotations: List<Annotation> = emptyList(),
        isOptional: Boolean = false
    ) {
        // A duplicate name fails with IllegalArgumentException before any list changes, so the
        // lists stay aligned.
        require(nameSet.add(elementName)) {
            "Element with name '$elementName' is already registered in $serialName"
        }
        names += elementName
        descriptors += descriptor
        addedAnnotations += annotations
        elementsOptionality += isOptional
    }

    val names = ArrayList<String>()
    private val nameSet = HashSet<String>()
    val elementsOptionality = ArrayList<Boolean>()

    val descriptors = ArrayList<SerialDescriptor>()
    val addedAnnotations = ArrayList<List<Annotation>>()

    var annotations: List<Annotation> = emptyList()
}
