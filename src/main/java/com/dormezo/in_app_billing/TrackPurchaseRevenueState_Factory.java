/*
 * Dagger factory that supplies TrackPurchaseRevenueState instances. create wraps a Context
 * provider and a BillingApi provider. Each get call pulls a value from both providers and hands
 * them to newInstance, which calls the constructor directly, so newInstance can also be used
 * without providers.
 */
package com.dormezo.in_app_billing;

import android.content.Context;

import com.dormezo.web_services.smartcloud.billing.BillingApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackPurchaseRevenueState_Factory implements Factory<TrackPurchaseRevenueState> {
  private final Provider<Context> contextProvider;
  private final Provider<BillingApi> billingApiProvider;

  private TrackPurchaseRevenueState_Factory(Provider<Context> contextProvider, Provider<BillingApi> billingApiProvider) {  
    this.contextProvider = contextProvider;
    this.billingApiProvider = billingApiProvider;
  }

  @Override
  public TrackPurchaseRevenueState get() {  
    // Builds a new instance on every call rather than caching one.
    return newInstance(contextProvider.get(), billingApiProvider.get());
  }

  public static TrackPurchaseRevenueState_Factory create(Provider<Context> contextProvider, Provider<BillingApi> billingApiProvider) {  
    return new TrackPurchaseRevenueState_Factory(contextProvider, billingApiProvider);
  }

  public static TrackPurchaseRevenueState newInstance(Context context, BillingApi billingApi) {  
    return new TrackPurchaseRevenueState(context, billingApi);
  }
}
