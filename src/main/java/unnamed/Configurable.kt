/*
 * Builds an HttpEngine from a lambda that configures its typed engine config.
 */
package unnamed

public interface Configurable<T : HttpClientEngineConfig> {

	public fun config(block: T.() -> Unit): HttpEngine
}
