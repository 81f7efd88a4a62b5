/*
 * Ad event carrying revenue and its currency code, passed to RevenueTracker.trackRevenue.
 */
package unnamed

data class IncreaseRevenueEvent(
  val revenue: Float,
  val currencyCode: String,
) : AdEvent()
