/*
 * The screen is loading, has a list of rows, or is empty when no network applies.
 */
package com.dormezo.activities.settings.manage_accounts

sealed interface ManageAccountsState {
    data class ResultState(val items: List<ManageAccountItem>) : ManageAccountsState
    data object LoadingState : ManageAccountsState
    data object EmptyState : ManageAccountsState
}
