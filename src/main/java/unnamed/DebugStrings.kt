package unnamed

import kotlin.coroutines.Continuation

/** The simple name of this object's class. */
fun Any.classSimpleName(): String = javaClass.simpleName

/** This object's identity hash code as a hexadecimal address, e.g. "1a2b3c". */
fun Any.hexAddress(): String = Integer.toHexString(System.identityHashCode(this))

/**
 * A human readable representation of a [Continuation], e.g. "SomeCoroutine@1a2b3c".
 *
 * [toString] can throw for some continuations, in which case the class name is used instead.
 */
fun Continuation<*>.coroutineToString(): String {
    if (this is DelegatedContinuation<*>) {
        // Delegated continuations use their own text, with no address appended.
        return toString()
    }
    // If toString throws, the fully qualified class name is used instead.
    return runCatching { "${toString()}@${hexAddress()}" }.getOrElse { "${javaClass.name}@${hexAddress()}" }
}
