/*
 * Gives implementers one property exposing their serializer registry.
 */
package unnamed

interface SerializersModuleHolder {
    val serializersModule: SerializerRegistry
}
