/*
 * Registers the suspend handler through the client; only non-null handler results are passed to f.
 */
package unnamed

object HandlerRegistrar : i12<suspend (bz6) -> bz6?> {
    override fun a(client: jv6, handler: suspend (bz6) -> bz6?) {
        client.o().l(dy6.h.a()) { context ->
            val result = handler(context)
            if (result != null) {
                f(result)
            }
        }
    }
}
