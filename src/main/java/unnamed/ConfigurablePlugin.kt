/*
 * Plugin contract: build an instance from a configuration block, then set it up on a client.
 */
package unnamed

interface ConfigurablePlugin<TConfig, TPlugin> {
    val key: AttributeKey<TPlugin>
    fun install(block: TConfig.() -> Unit): TPlugin
    fun setup(plugin: TPlugin, scope: Client2)
}
