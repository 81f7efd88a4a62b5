/*
 * Exposes an AtomicReference's get and set as a read-write value property.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

var <T> AtomicReference<T>.value: T
    get() = get()
    set(value) = set(value)
