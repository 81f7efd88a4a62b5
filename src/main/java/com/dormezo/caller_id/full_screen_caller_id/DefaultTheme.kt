/*
 * Holds the built-in theme choice, whose only data is a string resource id for its title. Its
 * parcel form is that one int, which CREATOR reads straight back into a new instance.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

data class DefaultTheme(
        @StringRes
        val titleResId: Int = R.string.activity_caller_id_theme_chooser__default_theme_title
) : Theme(), Parcelable {

    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(titleResId)
    }

    companion object CREATOR : Parcelable.Creator<DefaultTheme> {
        override fun createFromParcel(parcel: Parcel): DefaultTheme {
            return DefaultTheme(parcel.readInt())
        }

        override fun newArray(size: Int): Array<DefaultTheme?> {
            return arrayOfNulls(size)
        }
    }

}
