/*
 * Declares a call overlay listener whose companion holds a do-nothing instance: show, hide and
 * setActiveCallType ignore their arguments.
 */
package unnamed

import me.sync.notifications.data.SbnPerson

interface CallOverlayListener : CallOverlay {

    companion object {
        val instance: CallOverlayListener = object : CallOverlayListener {
            override fun show(
                phoneNumber: String,
                sbnPerson: SbnPerson?,
                isDeviceContact: Boolean,
                isCallFinished: Boolean
            ) {
            }

            override fun hide() {}

            override fun setActiveCallType(activeCallType: CallType) {}

            // This instance never displays anything, so it always reports false.
            override fun isShowing(): Boolean = false
        }
    }
}
