/*
 * Builds the manage-accounts list off the main thread and exposes it as a read-only state flow
 * that starts in the loading state. loadAccounts walks the networks in photo-priority order and
 * keeps the active ones. It then publishes either an empty state or a result whose last row is the
 * footer. saveItemsOrder sends the network order of a given list back to the same priority store.
 */
package com.dormezo.activities.settings.manage_accounts

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.dormezo.helpers.SocialNetworksPrioritiesArray
import com.dormezo.syncmeapp.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.BaseViewModel
import unnamed.SocialNetworkManagers

class ManageAccountsViewModel(application: Application) : BaseViewModel(application) {
    private val state: MutableStateFlow<ManageAccountsState> = MutableStateFlow(ManageAccountsState.LoadingState)
    val uiState: StateFlow<ManageAccountsState> = state.asStateFlow()

    fun loadAccounts() {
        // The state goes back to loading first, so a repeated call shows loading until the new
        // list is published.
        state.update { ManageAccountsState.LoadingState }

        viewModelScope.launch(Dispatchers.IO) {
            val items = mutableListOf<ManageAccountItem>()

            val socialNetworksSortedByPhoto = SocialNetworksPrioritiesArray.getSocialNetworksPrioritizedByPhoto()
            for (socialNetwork in socialNetworksSortedByPhoto) {
                try {
                    // networks whose login icon can't be loaded are skipped
                    socialNetwork.socialNetworkResources.loginIconForNetworkChooserFragment
                    if (SocialNetworkManagers.isNetworkActive(socialNetwork)) {
                        items.add(ManageAccountItem.SocialNetworkTypeItem(socialNetwork))
                    }
                } catch (e: Exception) {
                }
            }

            // The footer is added only when at least one network is active, so an empty result
            // never shows a lone footer.
            val newState = if (items.isEmpty())
                ManageAccountsState.EmptyState
            else {
                items.add(ManageAccountItem.FooterListItem(applicationContext.getString(R.string.activity_manage_accounts__footer_text)))
                ManageAccountsState.ResultState(items)
            }

            // The finished state is published from the main dispatcher rather than from the IO
            // worker.
            withContext(Dispatchers.Main) {
                state.update { newState }
            }
        }
    }

    fun saveItemsOrder(items: List<ManageAccountItem>) {
        viewModelScope.launch(Dispatchers.IO) {
            // Footer rows are dropped and network rows keep their list order; for example, [B, A,
            // footer] saves [B, A].
            val socialNetworks = items
                .filterIsInstance<ManageAccountItem.SocialNetworkTypeItem>()
                .map { it.item }

            SocialNetworksPrioritiesArray.saveSocialNetworksPrioritizedByPhoto(socialNetworks)
        }
    }
}
