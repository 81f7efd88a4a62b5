/*
 * Lets a Throwable expose its cause typed as its own class.
 */
package unnamed

interface ChainedThrowable<T> where T : Throwable, T : ChainedThrowable<T> {

    fun getCause(): T?
}
