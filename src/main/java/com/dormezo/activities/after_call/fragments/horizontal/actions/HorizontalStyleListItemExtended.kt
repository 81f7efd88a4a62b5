/*
 * Wraps a horizontal list item with display state: enabled and loading flags, optional subtitle,
 * eye-catch animation and optional text resource override.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

import androidx.annotation.StringRes

data class HorizontalStyleListItemExtended(
    val item: HorizontalStyleListItem,
    val isEnabled: Boolean,
    val isLoading: Boolean,
    val subTitle: String?,
    val withCatchEyeAnimation: Boolean,
    @StringRes val overrideTextResId: Int? = null
)
