package unnamed

import android.telecom.PhoneAccountHandle
import com.bralero.call.master.dial.contacts.presentation.BaseViewModel

/**
 * The SIM chooser resolved the chosen SIM to the phone account the call should go out on.
 */
data class PhoneAccountSelected(
    val phoneAccount: PhoneAccountHandle,
    val phoneNumber: String,
) : BaseViewModel.UiEvent
