package com.dormezo.activities.main_activity.fragment_favorites

import com.dormezo.activities.main_activity.fragment_favorites.FavoritesFragmentViewModel.FavoritesResult
import com.dormezo.activities.main_activity.fragment_favorites.FavoritesFragmentViewModel.Item

import unnamed.ContactUriLookup
import unnamed.ContactsHelper

/**
 * Removes one favorites entry; the contact is unstarred only when no other entry refers to it.
 */
private suspend fun FavoritesFragmentViewModel.removeItemStep(
    current: FavoritesResult,
    itemToRemove: Item.NormalItem,
) {
    // Any state other than Success counts as no entries, so the contact gets unstarred.
    val items = (current as? FavoritesResult.Success)?.items ?: emptyList()
    val contactKey = itemToRemove.contactUiModel.contactKey
    val contactUiModelId = itemToRemove.contactUiModel.id
    val itemId = itemToRemove.id

    val sameContactInDifferentEntryExist = items.any {
        it is Item.NormalItem
                && it.id != itemId //not the same item
                && it.contactUiModel.contactKey == contactKey
    }

    //if there is another entry in favorite list for the contact of the given item - we don't remove the contact from favorites
    if (sameContactInDifferentEntryExist) {
        // Only this entry's row is deleted; the contact stays starred.
        favoriteSpeedDialDao.deleteByIds(longArrayOf(itemId))
    }
    //if it is the only entry for the given contact in the favorites list
    else {
        // If no contact URI is found, nothing changes.
        ContactUriLookup.lookupContactUri(applicationContext, contactKey, contactUiModelId)?.let { lookupUri ->
            ContactsHelper.setStarred(applicationContext, lookupUri, false)
        }
    }
}
