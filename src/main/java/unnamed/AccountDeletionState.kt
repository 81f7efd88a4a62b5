package unnamed

import unnamed.AccountDeletion.DeleteScope

sealed interface AccountDeletionState {
    /**
     * Failure states carry the DeleteScope of the step that failed. NoInternet and ServerError
     * both report SERVER.
     */
    interface ErrorWithType : AccountDeletionState {
        val scope: DeleteScope
    }

    data object NoInternet : ErrorWithType {
        override val scope: DeleteScope = DeleteScope.SERVER
    }

    data object ServerError : ErrorWithType {
        override val scope: DeleteScope = DeleteScope.SERVER
    }

    data object ClearDataError : ErrorWithType {
        override val scope: DeleteScope = DeleteScope.CLEAR_DATA
    }

    data object LocalAccountError : ErrorWithType {
        override val scope: DeleteScope = DeleteScope.LOCAL_ACCOUNT
    }

    data object RemovingServerAccount : AccountDeletionState
    data object RemovingLocalAccount : AccountDeletionState
}
