/*
 * Declares a payload-free singleton UI event; equality and toString come from the data object.
 */
package unnamed

import com.bralero.call.master.dial.contacts.presentation.BaseViewModel

internal data object GetLastKnownLocation: BaseViewModel.UiEvent
