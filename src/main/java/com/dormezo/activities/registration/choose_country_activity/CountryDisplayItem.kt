package com.dormezo.activities.registration.choose_country_activity

import android.content.Context
import android.os.Parcelable
import java.util.Locale
import kotlinx.parcelize.Parcelize

/**
 * A country offered by the country pickers: its region (ISO code), calling code and display name
 * (already localized when made). Its flag is the asset flags/<region in lower case>.png.
 */
@Parcelize
class CountryDisplayItem(
    val id: Long,
    val region: String,
    val countryCode: String,
    val displayName: String,
) : Parcelable {

    val regionCode: String get() = region

    /** The name a blocked country's entry in the block list carries. */
    val name: String get() = displayName

    /** Block-list pattern of every number with this calling code, as number series are stored. */
    val phonePattern: String get() = "+$countryCode***"

    val flagFileName: String get() = region.lowercase(Locale.ROOT) + ".png"

    fun getLocalizedName(context: Context): String =
        displayName.ifEmpty { Locale("", region).getDisplayCountry(context.resources.configuration.locales[0]) }

    fun getDisplayName(context: Context): String = getLocalizedName(context)
}
