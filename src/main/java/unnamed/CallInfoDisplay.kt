package unnamed

import me.sync.notifications.data.SbnPerson

/**
 * Shows the caller-ID view of a call and takes it down.
 */
interface CallInfoDisplay {
    fun showCall(phoneNumber: String, sbnPerson: SbnPerson?, isDeviceContact: Boolean, isCallFinished: Boolean)

    fun isShowing(): Boolean

    fun dismiss()
}
