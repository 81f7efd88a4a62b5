/*
 * Ignores the emitted value on each products-state emission. It rereads the premium flag from
 * billing entitlements into the fragment and then updates the fragment's actions view.
 */
package com.dormezo.activities.after_call.fragments.standard

import unnamed.BillingManager
import unnamed.FeatureFlags
import kotlinx.coroutines.flow.FlowCollector

class PremiumStateCollector(private val fragment: StandardStyleAfterCallFragment) : FlowCollector<BillingManager.ProductsState?> {

  override suspend fun emit(value: BillingManager.ProductsState?) {
    fragment.isPremium = FeatureFlags.BillingEntitlementsInstance.isPremiumUser()
    fragment.updateActionsView()
  }
}
