/*
 * Two billing cadences, annual and monthly, declared in that order.
 */
package unnamed

enum class BillingPeriod { ANNUAL, MONTHLY }
