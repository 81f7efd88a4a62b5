/*
 * Suspends while collecting the billing controller's products state, passing each emission to a
 * PremiumStateCollector.
 */
package com.dormezo.activities.after_call.fragments.standard

class PremiumStateSubscription(private val fragment: StandardStyleAfterCallFragment) {

  suspend fun observePremiumState() {
    fragment.billingController.productsState.collect(PremiumStateCollector(fragment))
  }
}
