/*
 * Json subclass that, when constructed, registers serializers from a ConfiguredModule built from
 * the configuration, unless its module is empty.
 */
package unnamed

internal class ModuleSetup(configuration: JsonConfiguration, module: SerializersModule) :
    Json(configuration, module) {

    init {
        registerDefaults()
    }

    private fun registerDefaults() {
        if (serializersModule == emptySerializersModule()) return
        val configuredModule = ConfiguredModule(configuration)
        serializersModule.registerSerializers(configuredModule)
    }
}
