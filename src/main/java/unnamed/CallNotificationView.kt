/*
 * Call-notification display extending CallInfoDisplay, with a shared noOp whose showCall and
 * dismiss do nothing.
 */
package unnamed

import me.sync.notifications.data.SbnPerson

interface CallNotificationView : CallInfoDisplay {

    companion object {
        val noOp = object : CallNotificationView {
            override fun showCall(
                phoneNumber: String,
                sbnPerson: SbnPerson?,
                isDeviceContact: Boolean,
                isCallFinished: Boolean
            ) {
            }

            // Always false, since the noOp view never displays anything.
            override fun isShowing(): Boolean {
                return false
            }

            override fun dismiss() {
            }
        }
    }
}
