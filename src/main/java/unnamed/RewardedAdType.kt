package unnamed

/**
 * A rewarded interstitial ad unit.
 */
data class RewardedAdType(
    override var adUnit: String
) : AdType(adUnit)
