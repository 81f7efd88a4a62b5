/*
 * Holds one action row's state: which action it is, whether it is tappable, whether it shows a
 * spinner, an optional subtitle, and whether its icon pulses.
 */
package com.dormezo.activities.after_call.fragments.horizontal

data class HorizontalStyleListItemExtended(val item: HorizontalStyleListItem,
                                           val isEnabled: Boolean,
                                           val isLoading: Boolean,
                                           val subTitle: String?,
                                           val withCatchEyeAnimation: Boolean)
