/*
 * Parcelable theme record: id, editable title and category, a premium flag, and four optional
 * resources for photo and video previews, full content and thumbnail.
 */
package com.dormezo.caller_id.full_screen_caller_id.repository.entites

import android.os.Parcelable

interface TLTheme : Parcelable {
    val id: String?

    var title: String?

    val previewPhoto: TLThemeResource?

    val previewVideo: TLThemeResource?

    val fullResource: TLThemeResource?

    val thumbnail: TLThemeResource?

    var category: String?

    var isPremium: Boolean
}
