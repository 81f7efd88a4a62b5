package unnamed

import androidx.annotation.StringRes

/**
 * What the reset-app screen shows: its description and button, the progress of a deletion, or the
 * error of the step that failed (retried from that step's scope).
 */
sealed interface ResetAppState {
    data class Content(val showSubscriptionNotice: Boolean) : ResetAppState

    data object Loading : ResetAppState

    data class Error(@StringRes val messageRes: Int, val scope: AccountDeletionManager.DeleteScope) : ResetAppState
}

/** The dialog shown over the reset-app screen before a deletion starts. */
enum class PaymentWarningStep {
    NONE,
    STRIPE_WARNING,
    REASON_PICKER,
}
