package com.dormezo.billing.data;

import android.content.Context;

import unnamed.BillingApi2;
import unnamed.BindingProvider;
import unnamed.ProviderFactory2;

/**
 * Every get() call builds a new TrackPurchaseRevenueState from whatever the two providers return
 * at that moment.
 */
public final class TrackPurchaseRevenueState_Factory implements ProviderFactory2<TrackPurchaseRevenueState> {
  private final BindingProvider<Context> contextProvider;

  private final BindingProvider<BillingApi2> purchaseRemoteDataSourceProvider;

  private TrackPurchaseRevenueState_Factory(BindingProvider<Context> contextProvider,
      BindingProvider<BillingApi2> purchaseRemoteDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.purchaseRemoteDataSourceProvider = purchaseRemoteDataSourceProvider;
  }

  @Override
  public TrackPurchaseRevenueState get() {
    return newInstance(contextProvider.get(), purchaseRemoteDataSourceProvider.get());
  }

  /**
   * This is the only way to obtain a factory, because the constructor is private.
   */
  public static TrackPurchaseRevenueState_Factory create(BindingProvider<Context> contextProvider,
      BindingProvider<BillingApi2> purchaseRemoteDataSourceProvider) {
    return new TrackPurchaseRevenueState_Factory(contextProvider, purchaseRemoteDataSourceProvider);
  }

  /**
   * Builds an instance directly from dependencies that are already resolved, without going through
   * the providers.
   */
  public static TrackPurchaseRevenueState newInstance(Context context,
      BillingApi2 purchaseRemoteDataSource) {
    return new TrackPurchaseRevenueState(context, purchaseRemoteDataSource);
  }
}
