package unnamed

import androidx.compose.ui.focus.FocusRequester

/** One box of the OTP input: its digit, position, focus requester and whether it has focus. */
data class OtpFieldState(
    val text: String,
    val index: Int,
    val focusRequester: FocusRequester? = null,
    val isFocused: Boolean = false
) {
    fun requestFocus() {
        focusRequester?.requestFocus()
    }
}
