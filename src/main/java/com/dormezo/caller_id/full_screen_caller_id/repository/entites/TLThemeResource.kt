/*
 * Parcelable theme resource pointing back to its theme, with url, format, type, width, height and
 * a device file path.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.entites

import android.os.Parcelable

interface TLThemeResource : Parcelable {
    var id: Long

    val theme: TLTheme?

    var url: String?

    val format: String?

    var type: String?

    var width: Int?

    var height: Int?

    var deviceFilePath: String?
}
