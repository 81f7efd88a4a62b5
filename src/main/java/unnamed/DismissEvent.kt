package unnamed

import com.bralero.call.master.dial.contacts.presentation.BaseViewModel

/**
 * The SIM chooser was closed without a choice.
 */
data object DismissEvent : BaseViewModel.UiEvent
