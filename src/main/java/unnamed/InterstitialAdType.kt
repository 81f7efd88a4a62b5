/*
 * Ad type for interstitial ads. Two instances are equal exactly when their adUnit strings are
 * equal, and hashCode follows adUnit.
 */
package unnamed

class InterstitialAdType(adUnit: String) : AdType(adUnit) {

    override var adUnit: String = adUnit

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InterstitialAdType) return false
        return adUnit == other.adUnit
    }

    override fun hashCode(): Int = adUnit.hashCode()

    override fun toString(): String = "InterstitialAdType(adUnit=$adUnit)"
}
