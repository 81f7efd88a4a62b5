/*
 * Maps contact data into favorites UI models and builds image-loading models from them.
 * toFavoriteUiModel turns a SyncDeviceContact into a FavoriteContactUiModel, and asGlideModel then
 * turns that model into a ContactGlideModel for loading its photo. The photo version taken from
 * the big photo's crc becomes the cache version, so a changed crc can give a different cache
 * entry.
 */
@file:JvmName("FavoriteContactUiModelKt")

package com.dormezo.activities.main_activity.fragment_favorites

import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.utils.glide.ContactGlideModel
import com.dormezo.utils.glide.ContactPhotoVersion
import unnamed.normalizePhone

/**
 * A null or blank contactKey is passed as null, so only the photo URL and cache version describe
 * the image. photoUrl may itself be null.
 */
fun FavoriteContactUiModel.asGlideModel() =
    ContactGlideModel.builder()
        .setContactKey(contactKey.takeUnless { it.isNullOrBlank() })
        .addUrl(photoUrl)
        .setCacheVersion(photoVersion)
        .build()

/**
 * Null phone entries and null or empty numbers are dropped, and the number is kept as received.
 * When two numbers normalize alike, the first one in the list is kept. A number that cannot be
 * normalized is compared by its raw text. A null phones list gives an empty list.
 */
fun SyncDeviceContact.toFavoriteUiModel() =
    FavoriteContactUiModel(
        id = id,
        contactKey = contactKey,
        displayName = displayName,
        phones = phones
            ?.mapNotNull { it?.phone }
            ?.mapNotNull { phone ->
                phone.number
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { normalizedNumber ->
                        FavoriteContactUiModel.FavoritePhoneUiModel(
                            number = normalizedNumber,
                            type = phone.type,
                        )
                    }
            }
            // Numbers that normalize to the same value are listed only once
            ?.distinctBy { phone -> phone.number.normalizePhone() ?: phone.number }
            ?: emptyList(),
        photoUrl = bigPhoto?.url,
        photoVersion = ContactPhotoVersion.versionFrom(bigPhoto?.crc),
    )
