/*
 * UI event carrying the permission names to request; as a data class, two events with equal lists
 * are equal.
 */
package unnamed

import com.bralero.call.master.dial.contacts.presentation.BaseViewModel

data class RequestSmsPermissionsEvent(
	val permissions: List<String>
) : BaseViewModel.UiEvent
