/*
 * Optional hooks for a custom call background; each member has a default (no view, no background,
 * nothing done on show), so implementers override only what they need.
 */
package unnamed

import android.content.Context
import android.view.View

interface CallBackgroundProvider {

    fun getBackgroundView(context: Context, phoneNumber: String?): View? = null

    suspend fun hasBackground(phoneNumber: String?, isOutgoingCall: Boolean): Boolean = false

    fun onShowBackground(view: View?, phoneNumber: String?) {}
}
