/*
 * Lists every account deletion state in one sealed hierarchy, so a when over it can be exhaustive;
 * four states carry a DeleteScope.
 */
package unnamed

import unnamed.AccountDeletionManager.DeleteScope

sealed interface AccountDeletionState {
    /**
     * Failure states carry the DeleteScope of the step that failed. NoInternetError and
     * HasSubscription both report SERVER.
     */
    interface ErrorWithType : AccountDeletionState {
        val scope: DeleteScope
    }

    data object NoInternetError : ErrorWithType {
        override val scope: DeleteScope = DeleteScope.SERVER
    }

    data object HasSubscription : ErrorWithType {
        override val scope: DeleteScope = DeleteScope.SERVER
    }

    data object ClearDataError : ErrorWithType {
        override val scope: DeleteScope = DeleteScope.CLEAR_DATA
    }

    /**
     * Despite its name, this is an ErrorWithType, reporting LOCAL_ACCOUNT scope.
     */
    data object ClearDataPending : ErrorWithType {
        override val scope: DeleteScope = DeleteScope.LOCAL_ACCOUNT
    }

    /**
     * These two carry no scope and are not ErrorWithType.
     */
    data object RemovingServerAccount : AccountDeletionState
    data object LocalAccountDeleted : AccountDeletionState
}
