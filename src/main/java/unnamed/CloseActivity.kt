/*
 * Single stateless UiEvent instance that carries no data of its own.
 */
package unnamed

import com.bralero.call.master.dial.contacts.presentation.BaseViewModel.UiEvent

data object CloseActivity : UiEvent
