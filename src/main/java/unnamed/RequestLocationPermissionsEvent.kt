package unnamed

import com.bralero.call.master.dial.contacts.presentation.BaseViewModel

/**
 * UI event carrying the location permissions a screen should request.
 */
data class RequestLocationPermissionsEvent(val permissions: List<String>) : BaseViewModel.UiEvent
