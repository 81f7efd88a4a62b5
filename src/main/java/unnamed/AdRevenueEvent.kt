package unnamed

/**
 * Revenue of an AppLovin ad, reported when it is displayed.
 */
data class AdRevenueEvent(val revenue: Double) : AdEvent()
