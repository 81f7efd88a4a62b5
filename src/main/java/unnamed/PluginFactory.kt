/*
 * Builds configurable plugins from a name, a configuration factory and a builder body. The Unit
 * variant passes a factory returning Unit, for plugins that take no configuration.
 */
package unnamed

private fun unitValue() = Unit

fun <PluginConfigT> createPlugin(
    name: String,
    createConfiguration: () -> PluginConfigT,
    body: PluginBuilder<PluginConfigT>.() -> Unit
): ConfigurablePlugin2<PluginConfigT> {
    return ConfigurablePluginImpl<PluginConfigT>(name, createConfiguration, body)
}

fun createUnitPlugin(
    name: String,
    body: PluginBuilder<Unit>.() -> Unit
): ConfigurablePlugin2<Unit> {
    return createPlugin(name, ::unitValue, body)
}
