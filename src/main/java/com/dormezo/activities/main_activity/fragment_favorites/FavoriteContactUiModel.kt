/*
 * Holds the favorite contact data shown in a favorites grid item, with each phone number paired to
 * an optional type.
 */
package com.dormezo.activities.main_activity.fragment_favorites

import com.dormezo.utils.types.PhoneTypeUtils

data class FavoriteContactUiModel(
    val id: String?,
    val contactKey: String?,
    val displayName: String?,
    val phones: List<FavoritePhoneUiModel>,
    val photoUrl: String?,
    val photoVersion: Long,
) {
    /**
     * Number is non-null; the mapper skips null or empty numbers.
     */
    data class FavoritePhoneUiModel(
        val number: String,
        val type: PhoneTypeUtils.PhoneType?,
    )
}
