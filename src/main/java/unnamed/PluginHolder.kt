/*
 * Holds one client plugin's key, config and setup body. install runs the body on a fresh builder
 * for the client and binds the hooks that builder collected.
 */
package unnamed

import java.io.Closeable

internal class PluginHolder<PluginConfig : Any>(
    val key: AttributeKey<PluginHolder<PluginConfig>>,
    val config: PluginConfig,
    val body: ClientPluginBuilder<PluginConfig>.() -> Unit
) : Closeable {

    /**
     * Stays a no-op until install copies the builder's close action.
     */
    var onClose: () -> Unit = {}

    override fun close() {
        onClose()
    }

    fun install(scope: HttpClient) {

        val interceptionContext = ClientPluginBuilder<PluginConfig>(key, scope, config)

        body(interceptionContext)
        // These are read only after body has run, so whatever the body set on the builder is
        // picked up.
        onClose = interceptionContext.onClose
        val hooks = interceptionContext.hooks
        hooks.forEach { it.bind(scope) }
    }
}
