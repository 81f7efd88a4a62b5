/*
 * Computes a value once from the parameter of the first get call and returns that same value
 * afterwards, whatever parameter is passed.
 */
package unnamed

internal class ParameterizedLazy<P, T>(initializer: (P) -> T) {

    private var initializer: ((P) -> T)? = initializer

    /**
     * The DefaultHolder sentinel, not null, marks the unset state, so a null result is cached too;
     * volatile lets the fast path read without locking.
     */
    @Volatile
    private var _value: Any? = DefaultHolder.INSTANCE

    @Suppress("UNCHECKED_CAST")
    fun get(parameter: P): T {
        val localValue = _value
        if (localValue !== DefaultHolder.INSTANCE) {
            return localValue as T
        }

        // Re-checks under the lock so racing callers run the initializer once; clearing it
        // afterwards frees the lambda.
        return synchronized(this) {
            val localValue2 = _value
            if (localValue2 !== DefaultHolder.INSTANCE) {
                localValue2 as T
            } else {
                val localInitializer = initializer!!
                localInitializer(parameter).also { result ->
                    _value = result
                    initializer = null
                }
            }
        }
    }
}
