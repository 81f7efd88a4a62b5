/*
 * Applies atomic edits to a shared phone-account screen state flow. Each method is a
 * compare-and-set retry loop, so an edit made concurrently is not overwritten. updateFromResult
 * opens the SIM-choice dialog with fresh options, while resetState and clearError close it.
 * setRememberChoice only toggles the remember flag.
 */
package unnamed

import com.bralero.call.master.dial.contacts.presentation.phone_account.PhoneAccountScreenState
import kotlinx.coroutines.flow.MutableStateFlow

internal class PhoneAccountStateUpdater(@JvmField val state: MutableStateFlow<PhoneAccountScreenState>) {

    fun resetState() {
        // The copy is rebuilt from the latest value on every pass. compareAndSet fails when the
        // flow's value no longer equals the one just read, and the loop then repeats.
        do {
            val current = state.value
        } while (!state.compareAndSet(
                current,
                current.copy(
                    isShowChooseSimCardDialog = false,
                    chooseSimCardState = current.chooseSimCardState.copy(
                        isContact = false,
                        rememberChoice = false
                    )
                )
            )
        )
    }

    /**
     * Same as resetState, but it also blanks phoneNumber.
     */
    fun clearError() {
        do {
            val current = state.value
        } while (!state.compareAndSet(
                current,
                current.copy(
                    isShowChooseSimCardDialog = false,
                    phoneNumber = "",
                    chooseSimCardState = current.chooseSimCardState.copy(
                        isContact = false,
                        rememberChoice = false
                    )
                )
            )
        )
    }

    fun setRememberChoice(isRemember: Boolean) {
        do {
            val current = state.value
        } while (!state.compareAndSet(
                current,
                current.copy(chooseSimCardState = current.chooseSimCardState.copy(rememberChoice = isRemember))
            )
        )
    }

    /**
     * rememberChoice is reset here so that a newly opened dialog never inherits an earlier choice.
     */
    fun updateFromResult(result: SimCardOptionsResult) {
        do {
            val current = state.value
        } while (!state.compareAndSet(
                current,
                current.copy(
                    isShowChooseSimCardDialog = true,
                    phoneNumber = result.phoneNumber,
                    chooseSimCardState = current.chooseSimCardState.copy(
                        options = result.options,
                        isContact = result.isContact,
                        rememberChoice = false,
                    ),
                )
            )
        )
    }
}
