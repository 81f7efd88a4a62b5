package unnamed

import com.bralero.call.master.dial.contacts.presentation.BaseViewModel

/**
 * UI event asking the screen to open the contact with this id and lookup key.
 */
data class OpenContactEvent(val id: Long, val lookup: String) : BaseViewModel.UiEvent
