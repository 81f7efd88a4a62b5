/*
 * Returns a new empty serializers module as the configuration.
 */
package unnamed

internal fun getConfig(): SerializerModule {
    return EmptySerializersModule()
}
