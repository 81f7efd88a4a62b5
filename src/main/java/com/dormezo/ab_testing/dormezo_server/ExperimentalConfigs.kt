package com.dormezo.ab_testing.dormezo_server

import com.dormezo.in_app_billing.InAppBillingManager
import com.dormezo.web_services.smartcloud.experiments.responses.DCGetExperimentsResponse

object ExperimentalConfigs {
  fun getInAppBillingPremiumSubscription(): String {
    val experiment = ExperimentsManager.getExperiment(ExperimentType.PURCHASES_OFFERED_PRODUCTS) as? DCGetExperimentsResponse.DCPurchasesOfferedProductsExperiment
    val productId = experiment?.variant?.product
    // Falls back to the annual subscription when the experiment gives no product id, or one that
    // getProductById doesn't recognize.
    return if (productId == null || InAppBillingManager.Product.getProductById(productId) == null)
      InAppBillingManager.Product.SUBSCRIPTION_ANNUAL_10_DOLLARS.productId
    else productId
  }
}
