/*
 * A UI event that pairs a phone number with a Location for sending.
 */
package unnamed

import android.location.Location

import com.bralero.call.master.dial.contacts.presentation.BaseViewModel

data class SendLocationEvent(val phoneNumber: String, val location: Location) : BaseViewModel.UiEvent
