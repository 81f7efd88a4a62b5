/*
 * Private step that hands the contact and the new speed-dial entry straight to applyOptimisticAdd
 * and does nothing else.
 */
package com.dormezo.activities.main_activity.fragment_favorites

import com.dormezo.db.favorites_speed_dial.FavoriteSpeedDialDTO
import com.dormezo.sync.sync_model.SyncDeviceContact

private suspend fun FavoritesFragmentViewModel.saveAsNewItemStep3(syncContact: SyncDeviceContact, newFavoriteSpeedDialDTO: FavoriteSpeedDialDTO) {
    applyOptimisticAdd(syncContact, newFavoriteSpeedDialDTO)
}
