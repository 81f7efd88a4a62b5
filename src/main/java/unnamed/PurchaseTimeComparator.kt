/*
 * Orders purchase history items by purchasedTime, largest first.
 */
package unnamed

import com.dormezo.billing.data.PurchaseHistoryItem

val PurchaseTimeComparator: Comparator<PurchaseHistoryItem> =
    compareByDescending { it.purchasedTime }
