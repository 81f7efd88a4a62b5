/*
 * Returns the call context's phone number, throwing IllegalStateException when it is null.
 */
package unnamed

import me.sync.notifications.data.CallContext

internal fun CallContext.requireValue(): String {
    return checkNotNull(phoneNumber) { "Required value was null." }
}
