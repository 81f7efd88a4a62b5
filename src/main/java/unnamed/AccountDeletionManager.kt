/*
 * Runs account deletion as a flow of progress states that starts at a chosen step and falls
 * through server removal, sync-account removal and app-data clearing in that order. Each stage
 * emits a state before it works, and a failure at the first two stages emits an error state and
 * ends the flow.
 */
package unnamed

import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AccountDeletionManager @Inject constructor(
    private val repository: AccountRepository,
    private val analytics: Analytics,
) {

    fun deleteAccount(
        fromStep: DeleteScope,
        reason: String,
        hadStripe: Boolean
    ): Flow<AccountDeletionState> = flow {
        // Compares by declaration order: SERVER runs all three stages, LOCAL_ACCOUNT skips the
        // server, CLEAR_DATA only clears data.
        if (fromStep <= DeleteScope.SERVER) {
            emit(AccountDeletionState.RemovingServerAccount)
            // The success event is tracked and flushed before removal is attempted, and only when
            // a phone number is set.
            if (repository.hasPhoneNumberSet()) {
                analytics.track(
                    EventToProvider.account_delete_success, mapOf(
                        "had_stripe_subscription" to hadStripe,
                        "reason" to reason
                    )
                )
                analytics.flush()
            }
            if (!repository.removeAccount()) {
                // A failed removal while online is reported as a blocking subscription.
                if (repository.isInternetAvailable()) {
                    emit(AccountDeletionState.HasSubscription)
                } else {
                    emit(AccountDeletionState.NoInternetError)
                }
                return@flow
            }
            analytics.track(
                EventToProvider.account_deleted,
                mapOf("had_stripe_subscription" to hadStripe, "reason" to reason)
            )
        }

        if (fromStep <= DeleteScope.LOCAL_ACCOUNT) {
            emit(AccountDeletionState.LocalAccountDeleted)
            if (!repository.removeSyncAccount()) {
                emit(AccountDeletionState.ClearDataPending)
                return@flow
            }
        }

        // Runs for every scope; success emits nothing further.
        if (!repository.clearAppData()) {
            analytics.track(EventToProvider.account_delete_failed)
            emit(AccountDeletionState.ClearDataError)
        }
    }

    enum class DeleteScope {
        SERVER,
        LOCAL_ACCOUNT,
        CLEAR_DATA,
    }
}
