package unnamed

/**
 * Registers the handler on the client's pipeline; each call gets a new [HEventCtx]
 * together with the pipeline's context and subject.
 */
internal object ClientHandlerInstaller3 : ClientHookRegistrar<suspend (HEventCtx, UrlBuilder, Any) -> Unit> {
    override fun attachHook(client: Client, handler: suspend (HEventCtx, UrlBuilder, Any) -> Unit) {
        // Runs on every call in ClientHooks.phase; a new HEventCtx is made each time, so calls
        // share no context.
        client.pipeline.intercept(ClientHooks.phase) {
            handler(HEventCtx(), context, subject)
        }
    }
}
