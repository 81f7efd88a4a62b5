/*
 * Adapts CallViewModel.onDialPadButtonClick into a one-argument function, so it can be passed as a
 * callback taking the pressed button's string.
 */
package unnamed

import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel

class DialPadButtonClickFunction(
    private val receiver: CallViewModel
) : Function1<String, Unit> {
    fun dispatchButtonClick(value: String) = receiver.onDialPadButtonClick(value)
    override fun invoke(p1: String) = dispatchButtonClick(p1)
}
