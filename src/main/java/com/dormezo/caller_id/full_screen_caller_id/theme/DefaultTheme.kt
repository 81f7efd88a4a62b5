/*
 * Parcelable theme that means no custom background: getTheme treats it as no theme, and
 * showContent loads nothing.
 */
package com.dormezo.caller_id.full_screen_caller_id.theme

import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class DefaultTheme(
        @StringRes
        val titleResId: Int = R.string.activity_caller_id_theme_chooser__default_theme_title,
) : Theme
