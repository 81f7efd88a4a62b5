/*
 * Pairs this ThreadLocal with a value as a ThreadContextElement for coroutine contexts.
 */
package unnamed

import kotlinx.coroutines.ThreadContextElement

fun <T> ThreadLocal<T>.wrap(value: T): ThreadContextElement<T> =
    ThreadLocalContextElement(value, this)
