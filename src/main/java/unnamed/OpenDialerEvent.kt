/*
 * Stateless singleton UiEvent; as a data object, its toString is its own name.
 */
package unnamed

import com.bralero.call.master.dial.contacts.presentation.BaseViewModel

data object OpenDialerEvent : BaseViewModel.UiEvent
