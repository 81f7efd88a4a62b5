package unnamed

import me.sync.notifications.data.SbnPerson

/**
 * The caller-ID overlay of a call: shown for a number, marked incoming or outgoing, taken down.
 */
interface CallOverlay {
    fun show(phoneNumber: String, sbnPerson: SbnPerson?, isDeviceContact: Boolean, isCallFinished: Boolean)

    fun hide()

    fun setActiveCallType(activeCallType: CallType)

    fun isShowing(): Boolean
}
