/*
 * Parcelable record tying a phone number to a theme's id and type.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.entites

import android.os.Parcelable

interface TLPhoneToTheme : Parcelable {
    var id: Long

    val phoneNumber: String?

    var themeId: String?

    var themeType: ThemeType?
}
