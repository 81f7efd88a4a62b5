/*
 * Describes what a caller avatar shows: a photo URL with the caller's name, optionally bordered in
 * a color, or a fixed spam, fraud or unknown indicator; parcelable for bundles.
 */
package com.dormezo.ui.contact

import android.os.Parcelable
import androidx.annotation.ColorInt
import kotlinx.parcelize.Parcelize

sealed class CallerIconState : Parcelable {
    @Parcelize
    data class Url(val url: String, val name: String) : CallerIconState()

    @Parcelize
    data class UrlWithBorder(val url: String, val name: String, @ColorInt val borderColor: Int) : CallerIconState()

    @Parcelize
    object Spammer : CallerIconState()

    @Parcelize
    object Fraud : CallerIconState()

    @Parcelize
    object Unknown : CallerIconState()
}
