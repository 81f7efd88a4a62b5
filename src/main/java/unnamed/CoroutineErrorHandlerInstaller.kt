/*
 * Adds a request-pipeline interceptor that runs the rest of the pipeline. On any throwable, it
 * passes the built request and the error to the handler. It rethrows whatever the handler returns,
 * and a null result swallows the error.
 */
package unnamed

internal object CoroutineErrorHandlerInstaller :
    ClientHookRegistrar<suspend (HttpRequest, Throwable) -> Throwable?> {
    override fun attachHook(client: Client2, handler: suspend (HttpRequest, Throwable) -> Throwable?) {
        client.requestPipeline.interceptDisposableHandle(RequestPipeline.phase) {
            try {
                proceed()
            } catch (throwable: Throwable) {
                val result =
                    handler.invoke(ContextUtils.buildRequest(context), throwable)
                result?.let { throw it }
            }
        }
    }
}
