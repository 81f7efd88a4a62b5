/*
 * Holds one country's id, ISO code, dialing code and display name, and derives the flag asset file
 * name and asset path from the ISO code once, at construction. Equality, hashing and toString use
 * only the four constructor values; the flag fields follow from the ISO code, so equal objects
 * always carry equal flag fields.
 */
package unnamed

import java.util.Locale

class CountryInfo(val id: Long, val countryIsoCode: String, val phoneCountryCode: String, val countryDisplayName: String) {

    companion object {
        fun toFlagFileName(countryIsoCode: String): String = when (countryIsoCode) {
            "AC" -> "flag_${countryIsoCode.uppercase(Locale.US)}@1x.webp"
            "BQ" -> "NL-BQ1@1x.webp"
            "TA" -> "flag_${countryIsoCode.uppercase(Locale.US)}@1x.webp"
            "XK" -> "flag_${countryIsoCode.uppercase(Locale.US)}@1x.webp"
            else -> String.format(Locale.US, "%s@1x.webp", countryIsoCode.uppercase(Locale.US))
        }
    }

    val flagFileName: String = toFlagFileName(countryIsoCode)
    val flagPath: String = "flags/$flagFileName"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountryInfo) return false

        if (id != other.id) return false
        if (countryIsoCode != other.countryIsoCode) return false
        if (phoneCountryCode != other.phoneCountryCode) return false
        if (countryDisplayName != other.countryDisplayName) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares, multiplying by 31 at each step, so
        // equal objects hash alike.
        var result = id.hashCode()
        result = 31 * result + countryIsoCode.hashCode()
        result = 31 * result + phoneCountryCode.hashCode()
        result = 31 * result + countryDisplayName.hashCode()
        return result
    }

    override fun toString(): String {
        return "CountryInfo(id=$id, countryIsoCode=$countryIsoCode, phoneCountryCode=$phoneCountryCode, countryDisplayName=$countryDisplayName)"
    }
}
