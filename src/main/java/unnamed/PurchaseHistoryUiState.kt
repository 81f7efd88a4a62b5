/*
 * Holds the purchase-history UI state as either an Empty marker or a Loaded list of purchases.
 */
package unnamed

import com.dormezo.billing.data.PurchaseHistoryItem

public sealed class PurchaseHistoryUiState {
  public object Empty : PurchaseHistoryUiState()

  public class Loaded(
    public val purchases: List<PurchaseHistoryItem>,
  ) : PurchaseHistoryUiState() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Loaded) return false
      // Lists compare element by element, so equality of Loaded depends on
      // PurchaseHistoryItem.equals.
      if (purchases != other.purchases) return false
      return true
    }

    override fun hashCode(): Int = purchases.hashCode()

    override fun toString(): String = "Loaded(purchases=$purchases)"
  }
}
