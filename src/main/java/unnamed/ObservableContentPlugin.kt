/*
 * Adds a request-pipeline stage in which a suspend handler can replace SessionEvent subjects once
 * rendering is done.
 */
package unnamed

object ObservableContentPlugin : ClientHookRegistrar<suspend (RequestBuilder, SessionEvent) -> SessionEvent?> {
    override fun attachHook(client: ApiClient, handler: suspend (RequestBuilder, SessionEvent) -> SessionEvent?) {
        val pluginKey = PipelineStage("ObservableContent")
        // The new stage is registered after the render phase before anything intercepts it, so the
        // handler sees rendered content.
        client.requestPipeline().insertPhaseAfter(ClientHooks.phases.renderPhase(), pluginKey)
        client.requestPipeline().intercept(pluginKey) { value ->
            // Only SessionEvent subjects reach the handler; a null result leaves the subject unchanged.
            if (value !is SessionEvent) return@intercept
            val newContent = handler(context(), value) ?: return@intercept
            // Later stages receive the handler's event in place of the original.
            proceedWith(newContent)
        }
    }
}
