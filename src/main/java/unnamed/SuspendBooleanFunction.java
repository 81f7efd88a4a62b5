/*
 * Function type that takes a boolean and a coroutine Continuation and returns an Object result.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendBooleanFunction {
    Object execute(boolean z, Continuation continuation);
}
