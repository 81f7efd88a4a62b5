package unnamed

import android.content.Context
import android.view.View

/**
 * The caller-ID card shown during a call: show it for a call, rebind it with newer details, or
 * take it down.
 */
interface DialogHelper {

    fun show(info: DuringCallInfo)

    /**
     * Returns the rebound view, or null when nothing on screen could be updated.
     */
    fun update(info: DuringCallInfo): View?

    /**
     * With hideBubble false, the floating bubble stays while the card goes.
     */
    fun hide(hideBubble: Boolean = true)

    fun shouldShow(info: DuringCallInfo): Boolean

    companion object {
        /**
         * The card is shown only while the during-call caller ID is on and the app may draw over
         * other apps.
         */
        fun canShow(context: Context, info: DuringCallInfo): Boolean =
            SettingsStore.isDuringCallExperienceEnabled() && DialerRoleHelper.canDrawOverlays(context)
    }
}
