/*
 * Drives the delete-account screen. Clicks move a dialog-step flow through an optional Stripe
 * warning and a reason picker, and a chosen reason starts a server-scope deletion. Progress from
 * AccountDeletionManager is collected and mapped into a UI-state flow of loading or error states.
 * An error keeps its scope so that a retry repeats it. Only one deletion job runs at a time,
 * because starting another cancels the previous one.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for delete account functionality.
 */
class DeleteAccountViewModel @Inject constructor(
  private val deleteAccountUseCase: AccountDeletionManager,
  private val analytics: Analytics,
) : ViewModel() {

  /**
   * Starts in Content with the Stripe flag read once at construction, so later flag changes don't
   * alter this initial state.
   */
  private val mutableUiState: MutableStateFlow<ResetAppState?> =
    MutableStateFlow(ResetAppState.Content(isStripeEnabled()))
  val uiState: StateFlow<ResetAppState?> = mutableUiState.asStateFlow()

  private val mutableDialogState: MutableStateFlow<PaymentWarningStep> =
    MutableStateFlow(PaymentWarningStep.NONE)
  val dialogState: StateFlow<PaymentWarningStep> = mutableDialogState.asStateFlow()

  private var deleteJob: Job? = null
  /**
   * Set by onReasonSelected and reused on retries. It stays empty until a reason is picked.
   */
  private var reason: String = ""

  private fun isStripeEnabled() = FeatureFlags.BillingEntitlementsInstance.isStripeEnabled()

  /**
   * Maps each handled error type to its message string. Any other ErrorWithType reaches
   * Unreachable.fail().
   */
  private fun getMessageResId(messageRes: AccountDeletionState.ErrorWithType): Int =
    when (messageRes) {
      AccountDeletionState.NoInternetError -> R.string.fragment_reset_app__error_while_resetting__no_internet
      AccountDeletionState.HasSubscription -> R.string.fragment_reset_app__error_while_resetting__server_error
      AccountDeletionState.ClearDataPending -> R.string.fragment_reset_app__error_while_resetting__local_account
      AccountDeletionState.ClearDataError -> R.string.fragment_reset_app__error_while_resetting__failed_clearing_app_data
      else -> Unreachable.fail()
    }

  fun onDeleteAccountClicked() {
    analytics.track(EventToProvider.account_delete_clicked)
    analytics.track(
      EventToProvider.settings_click,
      mapOf(
        "sub_screen_name" to "reset",
        "action" to "delete_account"
      )
    )
    // With Stripe enabled the warning dialog comes first, and showReasonPicker can then move on to
    // the picker.
    if (isStripeEnabled()) {
      analytics.track(EventToProvider.account_delete_stripe_warning_shown)
      mutableDialogState.value = PaymentWarningStep.STRIPE_WARNING
    } else {
      mutableDialogState.value = PaymentWarningStep.REASON_PICKER
    }
  }

  fun dismissStripeWarning() {
    mutableDialogState.value = PaymentWarningStep.NONE
  }

  fun onReasonSelected(reason: String) {
    mutableDialogState.value = PaymentWarningStep.NONE
    analytics.track(
      EventToProvider.account_delete_reason_selected,
      mapOf("reason" to reason)
    )
    analytics.track(
      EventToProvider.settings_click,
      mapOf(
        "sub_screen_name" to "reset",
        "action" to "delete_confirmed"
      )
    )
    this.reason = reason
    deleteAccount(AccountDeletionManager.DeleteScope.SERVER)
  }

  fun retryDeleteAccount() {
    // Repeats the scope carried by the current Error state, or falls back to SERVER when the UI
    // isn't showing an error.
    val scope = (mutableUiState.value as? ResetAppState.Error)
      ?.scope
      ?: AccountDeletionManager.DeleteScope.SERVER
    deleteAccount(scope)
  }

  fun showReasonPicker() {
    mutableDialogState.value = PaymentWarningStep.REASON_PICKER
  }

  private fun deleteAccount(scope: AccountDeletionManager.DeleteScope) {
    // Cancelling the in-flight job keeps two collectors from writing uiState at once.
    deleteJob?.cancel()
    deleteJob = viewModelScope.launch {
      deleteAccountUseCase.deleteAccount(scope, reason, isStripeEnabled()).collect { result ->
        mutableUiState.value = mapResultToUiState(result)
      }
    }
  }

  /**
   * LocalAccountDeleted and RemovingServerAccount both show Loading. Any other non-error result
   * goes to Unreachable.fail().
   */
  private fun mapResultToUiState(result: AccountDeletionState): ResetAppState? = when (result) {
    AccountDeletionState.LocalAccountDeleted,
    AccountDeletionState.RemovingServerAccount -> {
      ResetAppState.Loading
    }
    is AccountDeletionState.ErrorWithType -> {
      ResetAppState.Error(getMessageResId(result), result.scope)
    }
    else -> Unreachable.fail()
  }
}
