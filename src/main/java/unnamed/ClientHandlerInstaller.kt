/*
 * Registers a suspend handler on the client's request pipeline at the render phase, and emits each
 * non-null event it returns downstream.
 */
package unnamed

public object ClientHandlerInstaller : ClientHookRegistrar<suspend (RequestBuilder, Any?) -> SessionEvent?> {
    override fun attachHook(
        client: Client2,
        handler: suspend (RequestBuilder, Any?) -> SessionEvent?,
    ) {
        client.requestPipeline()
            .intercept(ClientHooks.Phases.renderPhase()) { collector, value ->
                handler(collector.requestBuilder, value)?.let { collector.emit(it) }
            }
    }
}
