/*
 * Parcelable description of a downloadable theme. The in-call background uses only the full
 * resource's type and device file path.
 */
package com.dormezo.caller_id.full_screen_caller_id.theme

import kotlinx.parcelize.Parcelize

@Parcelize
data class RemoteTheme(
		val id: String,
		val title: String,
		val category: String,
		val isPremium: Boolean,
		val thumbnail: ThemeResource,
		val full: ThemeResource,
		val previewImage: ThemeResource,
		val previewVideo: ThemeResource? = null,
) : Theme
