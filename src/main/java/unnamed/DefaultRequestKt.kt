package unnamed

/**
 * Logger is named after Ktor's DefaultRequest plugin path.
 */
private val LOGGER: NamedLogger = NamedLoggers.create("io.ktor.client.plugins.DefaultRequest")

/**
 * Installs the default request plugin and configures it with [block].
 */
public fun ClientConfig<*>.installDefaultRequest(
  block: DefaultRequestPlugin.Builder.() -> Unit
) {
    // The block configures the plugin's builder during install.
    install(DefaultRequestPlugin.Key) {
        block()
    }
}
