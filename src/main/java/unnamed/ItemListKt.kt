/*
 * Count and emptiness helpers; any state but loaded reports zero contacts.
 */
package unnamed

internal val DeviceContactsState.size: Int
    get() = (this as? DeviceContactsState.DeviceContactsLoaded)?.contacts?.size ?: 0

internal val DeviceContactsState.isEmpty: Boolean
        get() = size == 0
