/*
 * Passes the given device contact list straight to the view model's performLoad and adds no steps
 * of its own.
 */
package com.dormezo.activities.main_activity.fragment_favorites

import com.dormezo.sync.sync_model.SyncDeviceContact

import java.util.concurrent.CopyOnWriteArrayList

internal suspend fun FavoritesFragmentViewModel.loadAfterContactsChange(loadedFirstTime: CopyOnWriteArrayList<SyncDeviceContact>) {
    performLoad(loadedFirstTime)
}
