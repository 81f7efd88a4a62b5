/*
 * Pairs a hook registrar with a handler, so bind attaches that handler to the given client.
 */
package unnamed

class HookBinding<T: Any?> (
    val hook: ClientHookRegistrar<T>,
    val handler: T
) {
    fun bind(client: Client2) {
        hook.attachHook(client, handler)
    }
}
