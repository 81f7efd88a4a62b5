/*
 * Defines a BaseViewModel UI event exposing a message string and a duration in milliseconds.
 */
package unnamed

import com.bralero.call.master.dial.contacts.presentation.BaseViewModel

class CallAnswerState : BaseViewModel.UiEvent {
    val message: String
        get() = throw NullPointerException()
    val durationMillis: Long
        get() = throw NullPointerException()
}
