/*
 * Data class holding an ad unit string as an AdType subtype.
 */
package unnamed

data class AppOpenAdType(
    override var adUnit: String
): AdType(adUnit = adUnit)
