package unnamed

import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType

// Entry points that forward serializer lookups to SerializerRegistry.

fun serializerOrNull(
    kClass: KClass<Any>,
    typeArgumentsSerializers: List<KSerializer<Any>>,
    classifierProvider: () -> KClassifier
): KSerializer<out Any>? = SerializerRegistry.serializerOrNull(kClass, typeArgumentsSerializers, classifierProvider)

fun serializerForType(module: SerializersModule, type: KType): KSerializer<Any> = SerializerRegistry.moduleSerializer(module, type)

/**
 * This shares its name with the KClass.serializer() extension in kotlinx.serialization. Imports
 * decide which one a call site binds to.
 */
public fun <T : Any> KClass<T>.serializer(): KSerializer<T> = SerializerRegistry.classSerializer(this)

public fun serializer(type: KType): KSerializer<Any> = SerializerRegistry.typeSerializer(type)

fun serializerOrNullForType(module: SerializersModule, type: KType): KSerializer<Any>? =
  SerializerRegistry.moduleSerializerOrNull(module, type)

fun <T : Any> KClass<T>.serializerOrNullForClass(): KSerializer<T>? = SerializerRegistry.classSerializerOrNull(this)

fun KType.serializerOrNull(): KSerializer<Any>? = SerializerRegistry.typeSerializerOrNull(this)

/**
 * The strict flag is passed to SerializerRegistry unchanged.
 */
fun serializersForTypes(module: SerializersModule, types: List<KType>, strict: Boolean): List<KSerializer<Any>>? =
  SerializerRegistry.serializersForTypes(module, types, strict)
