/*
 * Bundles a key with three function-typed hooks; only exceptionHandler is nullable, and it yields
 * a handler taking a Throwable, a value and a CoroutineContext.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public interface CoroutineHooks {
    public val exceptionHandler: Function3<SelectTarget<*>, Any?, Any?, Function3<Throwable, Any?, CoroutineContext, Unit>>?
    public val transformer: Function3<Any?, Any?, Any?, Any?>
    public val completion: Function3<Any?, SelectTarget<*>, Any?, Unit>
    public val key: Any
}
