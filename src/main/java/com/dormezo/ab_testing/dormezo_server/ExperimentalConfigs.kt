package com.dormezo.ab_testing.dormezo_server

import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.web_services.smartcloud.experiments.responses.DCGetExperimentsResponse

object ExperimentalConfigs {
  fun getInAppBillingPremiumSubscription(): String {
    val experiment = ExperimentsManager.getExperiment(ExperimentType.PURCHASES_OFFERED_PRODUCTS) as? DCGetExperimentsResponse.DCPurchasesOfferedProductsExperiment
    val productId = experiment?.variant?.product
    // Falls back to the annual subscription when the experiment gives no product id, or one that
    // the catalogue doesn't recognize.
    return if (productId == null || BillingProduct.getByProductId(productId) == null)
      BillingProduct.SUBSCRIPTION_ANNUAL_10_DOLLARS.productId
    else productId
  }
}
