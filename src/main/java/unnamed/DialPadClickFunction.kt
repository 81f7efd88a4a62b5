/*
 * Wraps CallViewModel.onDialPadClick as a no-argument function for use as a click callback.
 */
package unnamed

import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel

class DialPadClickFunction(
    private val receiver: CallViewModel
) : Function0<Unit> {
    override fun invoke() = receiver.onDialPadClick()
}
