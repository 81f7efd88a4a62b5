package unnamed

object ClientHandlerInstaller2 : ClientHookRegistrar<suspend (RequestBuilder) -> Unit> {
    /**
     * The handler runs in the before phase, so its edits to the request builder apply before the
     * call proceeds.
     */
    override fun attachHook(client: Client2, handler: suspend (RequestBuilder) -> Unit) {
        // Intercepts the client's pipeline and passes the request builder of each call to the handler
        client.pipeline().intercept(ClientHooks.phases.before()) { beforeRequestContext, _ ->
            handler(beforeRequestContext.context())
        }
    }
}
