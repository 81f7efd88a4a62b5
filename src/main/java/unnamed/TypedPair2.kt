/*
 * A sealed interface with two covariant type parameters that extends CoroutineHooks.
 */
package unnamed

internal sealed interface TypedPair2<out P, out Q> : CoroutineHooks
