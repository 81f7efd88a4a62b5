/*
 * A singleton that drives the during-call display. Each lifecycle call is logged and first
 * forwarded to the dialer delegate, then to the dialog controller. show reaches the dialog only
 * when DialogHelper allows it for this call and overlay permission is granted. update always
 * forwards and returns the dialog's view, and release hides before releasing the delegate.
 */
package unnamed

import android.content.Context
import android.view.View
import com.dormezo.utils.Debug
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DuringCallController @Inject constructor(
    private val context: Context,
    val dialogController: PhoneNumberChecker,
    private val defaultDialerDelegate: ItemListener
) : ComponentLifecycle {

    /**
     * Fixed to Dialog, so each when below has a single branch.
     */
    val displayType = DuringCallDisplayTypeSettingsHelper.DisplayType.Dialog

    override fun init() {
        logFromController("init")
        defaultDialerDelegate.init()
    }

    override fun release() {
        logFromController("shutdown")
        hide()
        defaultDialerDelegate.onRelease()
    }

    override fun show(info: DuringCallInfo) {
        logFromController("show: $info")
        // The delegate is told about every show, even when the dialog is then skipped.
        defaultDialerDelegate.onShow(info)
        if (!shouldShow(info)) {
            logFromController("show skipped: shouldShowDuringCall = false")
            return
        }
        if (!hasOverlayPermission()) {
            logFromController("show skipped: missing SYSTEM_ALERT_WINDOW permission")
            return
        }

        when (displayType) {
            DuringCallDisplayTypeSettingsHelper.DisplayType.Dialog -> dialogController.show(
                info
            )
        }
    }

    override fun update(info: DuringCallInfo): View? {
        logFromController("update: $info")
        defaultDialerDelegate.onUpdate(info)

        return when (displayType) {
            DuringCallDisplayTypeSettingsHelper.DisplayType.Dialog -> dialogController.update(
                info
            )
        }
    }

    override fun hide(hideBubble: Boolean) {
        logFromController("hide")
        dialogController.hide()
        // The dialog is always hidden, but the delegate is stopped only when the bubble should go
        // too.
        if (hideBubble) defaultDialerDelegate.onStop()
    }

    override fun shouldShow(info: DuringCallInfo): Boolean {
        return DialogHelper.canShow(context, info)
    }

    override fun isNumberBlocked(number: String?): Boolean {
        return dialogController.isNumberBlocked(number)
    }

    private fun hasOverlayPermission() =
        DialerRoleHelper.canDrawOverlays(context)

    companion object {
        private const val TAG = "CallerId"
        // Prefixes each message so log lines under the CallerId tag name this controller.
        private fun logFromController(message: String) {
            Debug.Log.v(TAG, "DuringCallController: $message")
        }
    }
}
