/*
 * A client plugin that adds the configured agent as the User-Agent header on each request.
 */
package unnamed

val LOGGER = createLogger("io.ktor.client.plugins.UserAgent")

/**
 * Client plugin that adds the configured User-Agent header to each request.
 */
val UserAgentPlugin: ConfigurablePlugin2<UserAgentConfig> =
    PluginFactory.createPlugin<UserAgentConfig>(
        name = "UserAgent",
        createConfiguration = ::UserAgentConfig,
    ) {
        // The agent is read once, when the plugin is set up, and every request uses that value.
        val agent = this.pluginConfig.agent
        this.onRequest { requestBuilder, _ ->
            LOGGER.logError("Adding User-Agent header: agent for ${requestBuilder.url}")
            requestBuilder.addHeader(HttpHeaders.UserAgent, agent)
        }
    }
