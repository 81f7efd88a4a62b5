/*
 * Returns true for Loaded and the three listed error states, and false for every other
 * ProductsState, so callers can filter a stream of billing states down to those ones.
 */
package unnamed

class ChangeStateFilter {
    operator fun invoke(billingState: BillingManager.ProductsState): Boolean {
        return billingState is BillingManager.ProductsState.Loaded ||
                billingState is BillingManager.ProductsState.ErrorBillingUnavailable ||
                billingState is BillingManager.ProductsState.ErrorConnecting ||
                billingState is BillingManager.ProductsState.ErrorGettingProducts
    }
}
