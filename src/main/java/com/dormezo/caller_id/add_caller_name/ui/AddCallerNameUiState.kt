package com.dormezo.caller_id.add_caller_name.ui

import com.dormezo.caller_id.add_caller_name.domain.SubmitCallerNameResult

/**
 * UI state of the add caller name screen.
 */
sealed interface AddCallerNameUiState {
    data object Idle : AddCallerNameUiState

    data object Submitting : AddCallerNameUiState

    /**
     * Carries the outcome once a submission has ended.
     */
    data class Finished(val result: SubmitCallerNameResult) : AddCallerNameUiState
}
