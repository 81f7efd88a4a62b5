/*
 * Collects plugin registrations and per-plugin configuration lambdas, then applies them when
 * installAll runs on an ApiClient. install chains each new configure block after earlier blocks
 * for the same key and records one initializer per key. installAll runs all initializers first and
 * then the custom hooks. Each initializer reads the client's configure entry for the plugin key,
 * builds the plugin, runs its setup and stores it in an attribute bag on the client.
 */
package unnamed

class PluginBuilder<T : ConfigBase> {
    var strict: Boolean = false
    private val clientInitializers = mutableMapOf<AttributedEntry.Key<*>, (ApiClient) -> Unit>()
    private val pluginConfigs = mutableMapOf<AttributedEntry.Key<*>, (Any) -> Unit>()

    private val customHooks = mutableMapOf<String, (ApiClient) -> Unit>()

    var validator: (T) -> Unit = { _ -> }
    var checkResponses: Boolean = true
    var autoLog: Boolean = true

    var debug: Boolean = PlatformFlags.instance.isLegacy()

    private fun <TReceived: Any, TPlugin: Any> Plugin<TReceived, TPlugin>.installPlugin(client: ApiClient) {
        // The bag is created on first use and shared by all plugins installed on the client, with
        // each plugin stored under its own key.
        val globalBag = client.attributes.getOrPut(PluginKeys.key()) { newAttributes() }
        // The !! throws if the client's config has no pluginConfigs entry for this plugin's key.
        val builder = client.config.pluginConfigs[this.key]!!
        val plugin = install(builder)
        this.setup(plugin, client)
        globalBag.put(this.key, plugin)

    }

    private fun newAttributes() = createScopeRegistry(true)

    /**
     * Runs the earlier block first, so install calls with blocks A and then B apply A and then B
     * to the same target.
     */
    private fun chainConfigure(prevConfigure: ((Any) -> Unit)?, configure: (Any) -> Unit, target: Any) {
        prevConfigure?.invoke(target)
        configure(target)
    }

    @Suppress("EXTENSION_SHADOWED_BY_MEMBER")
    fun ApiClient.installAll() {
        clientInitializers.values.forEach { it(this@installAll) }
        customHooks.values.forEach { it(this@installAll) }
    }

    fun <TBuilder : Any, TPlugin : Any> install(
        plugin: Plugin<TBuilder, TPlugin>,
        configure: TBuilder.() -> Unit = {}
    ) {
        val prevConfigure = pluginConfigs[plugin.key]
        @Suppress("UNCHECKED_CAST")
        pluginConfigs[plugin.key] = { chainConfigure(prevConfigure, configure as (Any) -> Unit, it) }
        // A repeated install only extends the configuration and keeps the first initializer, so
        // there is one initializer per key.
        if (plugin.key in clientInitializers) {
            return
        }
        clientInitializers[plugin.key] = {
            @Suppress("UNCHECKED_CAST")
            (plugin as Plugin<Any, Any>).installPlugin(it)
        }
    }

    fun register(key: String, block: ApiClient.() -> Unit) {
        customHooks[key] = block
    }

    /**
     * Entries from other replace entries with the same key; debug and validator are not copied.
     */
    fun mergeFrom(other: PluginBuilder<out T>) {
        checkResponses = other.checkResponses
        autoLog = other.autoLog
        strict = other.strict
        @Suppress("UNCHECKED_CAST")
        clientInitializers.putAll(other.clientInitializers as MutableMap< AttributedEntry.Key<*>, (ApiClient) -> Unit>)
        @Suppress("UNCHECKED_CAST")
        pluginConfigs.putAll(other.pluginConfigs as Map<AttributedEntry.Key<*>, (Any) -> Unit>)
        customHooks.putAll(other.customHooks)
    }
}
