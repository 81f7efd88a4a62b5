/*
 * Finds kotlinx.serialization serializers for a class, optionally with type arguments and
 * nullability. Four providers built by SerializerProviders wrap the private find functions, and
 * getSerializerOrNull and getGenericSerializerOrNull pick one according to the nullable flag. Each
 * find function first asks SerializerRegistry through the forwarding functions at the end. The
 * non-generic ones then fall back to a new ClassSerializer for classes that isSerializable
 * accepts.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClassifier

@JvmField
internal val SerializerFactory: SerializerProvider<out Any> =
    SerializerProviders.create(factory = ::findSerializer)

@JvmField
internal val NullableSerializerFactory: SerializerProvider<Any> =
    SerializerProviders.create(factory = ::findNullableSerializer)

@JvmField
internal val GenericSerializerFactory: TypeResolver2<out Any> =
    SerializerProviders.createGeneric(factory = ::findGenericSerializer)

@JvmField
internal val NullableGenericSerializerFactory: TypeResolver2<Any> =
    SerializerProviders.createGeneric(factory = ::findNullableGenericSerializer)

private fun findSerializer(clazz: KClass<Any>): KSerializer<Any>? {
    @Suppress("UNCHECKED_CAST")
    return clazz.serializerOrNullForClass() ?: when (clazz.isSerializable()) {
        true -> ClassSerializer(clazz)
        else -> null
    } as KSerializer<Any>?
}

private fun findNullableSerializer(clazz: KClass<Any>): KSerializer<Any>? {
    val serializer =
        clazz.serializerOrNullForClass() ?: if (clazz.isSerializable()) ClassSerializer(clazz) else null

    // The nullable wrapper is added only when a serializer was found, so a missing serializer
    // stays null instead of failing.
    @Suppress("UNCHECKED_CAST")
    return serializer?.nullable as KSerializer<Any>?
}

private fun findGenericSerializer(kClass: KClass<Any>, types: List<KType>): KSerializer<Any>? {
    // Type arguments are resolved against an empty module, so no contextual registrations are
    // used; the !! throws if the result is null.
    val args = serializersForParameters(emptySerializersModule(), types, true)!!
    // The classifier lambda reads only the first type argument, so it needs at least one type
    // whenever the registry invokes it.
    return kClass.serializerOrNull(args) { types[0].classifier }
}

private fun findNullableGenericSerializer(kClass: KClass<Any>, types: List<KType>): KSerializer<Any>? {
    val args = serializersForParameters(emptySerializersModule(), types, true)!!
    val serializer = kClass.serializerOrNull(args) { types[0].classifier }
    @Suppress("UNCHECKED_CAST")
    return serializer?.nullable as KSerializer<Any>?
}

internal fun getSerializerOrNull(clazz: KClass<Any>, isNullable: Boolean): KSerializer<Any>? {
    @Suppress("UNCHECKED_CAST")
    return when (isNullable) {
        false -> SerializerFactory.serializerFor(clazz) as KSerializer<Any>?
        true -> NullableSerializerFactory.serializerFor(clazz)
    }
}

/**
 * Same nullable split as getSerializerOrNull, for classes with type arguments; the resolved value
 * is returned as is.
 */
internal fun getGenericSerializerOrNull(clazz: KClass<Any>, types: List<KType>, isNullable: Boolean): Any {
    return when (isNullable) {
        false -> GenericSerializerFactory.resolve(clazz, types)
        true -> NullableGenericSerializerFactory.resolve(clazz, types)
    }
}

// Entry points that forward serializer lookups to SerializerRegistry.

fun serializerOrNull(
    kClass: KClass<Any>,
    typeArgumentsSerializers: List<KSerializer<Any>>,
    classifierProvider: () -> KClassifier
): KSerializer<out Any>? = SerializerRegistry.serializerOrNull(kClass, typeArgumentsSerializers, classifierProvider)

fun serializerForType(module: SerializersModule, type: KType): KSerializer<Any> = SerializerRegistry.moduleSerializer(module, type)

public fun <T : Any> KClass<T>.serializer(): KSerializer<T> = SerializerRegistry.classSerializer(this)

public fun serializer(type: KType): KSerializer<Any> = SerializerRegistry.typeSerializer(type)

fun serializerOrNullForType(module: SerializersModule, type: KType): KSerializer<Any>? =
  SerializerRegistry.moduleSerializerOrNull(module, type)

/**
 * findSerializer and findNullableSerializer call this before falling back to ClassSerializer.
 */
fun <T : Any> KClass<T>.serializerOrNullForClass(): KSerializer<T>? = SerializerRegistry.classSerializerOrNull(this)

fun KType.serializerOrNull(): KSerializer<Any>? = SerializerRegistry.typeSerializerOrNull(this)

fun serializersForTypes(module: SerializersModule, types: List<KType>, strict: Boolean): List<KSerializer<Any>>? =
  SerializerRegistry.serializersForTypes(module, types, strict)
