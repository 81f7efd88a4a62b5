/*
 * Contract for attaching a typed hook handler to a Client.
 */
package unnamed

public interface ClientHookRegistrar<HookHandler> {
	public fun attachHook(client: Client, hookHandler: HookHandler);
}
