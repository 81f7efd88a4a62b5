/*
 * Picks how a descriptor is written in JSON. resolve repeatedly unwraps contextual descriptors
 * through the module and inline classes to their single element until a concrete descriptor
 * remains. getWireKind uses it on map keys.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

fun SerialDescriptor.resolve(module: SerializersModule): SerialDescriptor {
    if (kind == SerialKind.CONTEXTUAL) {
        return module.getContextualDescriptor(this)?.let { it.resolve(module) }
            ?: this
    }

    if (isInline) {
        return getElementDescriptor(0).resolve(module)
    }

    return this
}

fun Json.getWireKind(desc: SerialDescriptor): WriteMode {
    return when (desc.kind) {
        is PolymorphicKind -> WriteMode.POLY_OBJ
        StructureKind.LIST -> WriteMode.LIST
        StructureKind.MAP -> {
            val keyDescriptor = desc.getElementDescriptor(0).resolve(serializersModule)
            val keyKind = keyDescriptor.kind
            // Primitive and enum keys allow map form; other keys are written as a list only when
            // structured map keys are allowed, otherwise the call throws.
            if (keyKind is PrimitiveKind || keyKind == SerialKind.ENUM) {
                WriteMode.MAP
            } else {
                if (configuration.allowStructuredMapKeys) {
                    WriteMode.LIST
                } else {
                    throw InvalidKeyKindException(keyDescriptor)
                }
            }
        }

        else -> WriteMode.OBJ
    }
}
