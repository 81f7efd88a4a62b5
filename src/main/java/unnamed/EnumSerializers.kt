/*
 * Builds kotlinx.serialization serializers for enums, one carrying element names and annotations
 * and one with plain defaults. The annotated variant fills an ElementDescriptorSerializer with one
 * element per enum constant and passes it to EnumSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal fun <T : Enum<T>> createEnumSerializerWithAnnotations(
    serialName: String,
    values: Array<T>,
    names: Array<String>,
    entryAnnotations: Array<Array<Annotation>>,
    classAnnotations: Array<Annotation>?
): KSerializer<T> =
    ElementDescriptorSerializer(serialName, values.size).apply {
        classAnnotations?.let { for (ann in it) addClassAnnotation(ann) }
        // A missing name falls back to the constant's own name; with three values and two names,
        // the third element uses v.name.
        values.forEachIndexed { index, v ->
            addElement(names.getOrNull(index) ?: v.name)
            entryAnnotations.getOrNull(index)?.let { for (ann in it) addElementAnnotation(ann) }
        }
    }.let { EnumSerializer(serialName, values, it) }


@PublishedApi
internal fun <T : Enum<T>> createEnumSerializer(
    serialName: String,
    values: Array<T>
): KSerializer<T> = EnumSerializer(serialName, values)
