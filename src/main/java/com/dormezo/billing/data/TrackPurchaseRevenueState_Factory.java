/*
 * Dagger factory that builds TrackPurchaseRevenueState from a Context and a BillingApi2. The
 * create method stores the two providers, and each call to get takes a value from both and passes
 * them to newInstance, which calls the constructor directly.
 */
package com.dormezo.billing.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.BillingApi2;

public final class TrackPurchaseRevenueState_Factory implements Factory<TrackPurchaseRevenueState> {
  private final Provider<Context> contextProvider;

  private final Provider<BillingApi2> purchaseRemoteDataSourceProvider;

  private TrackPurchaseRevenueState_Factory(Provider<Context> contextProvider,
      Provider<BillingApi2> purchaseRemoteDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.purchaseRemoteDataSourceProvider = purchaseRemoteDataSourceProvider;
  }

  @Override
  public TrackPurchaseRevenueState get() {
    // The providers are asked again on every get, so each call returns a new state object, while
    // whether its arguments are shared depends on how the providers are scoped.
    return newInstance(contextProvider.get(), purchaseRemoteDataSourceProvider.get());
  }

  public static TrackPurchaseRevenueState_Factory create(Provider<Context> contextProvider,
      Provider<BillingApi2> purchaseRemoteDataSourceProvider) {
    return new TrackPurchaseRevenueState_Factory(contextProvider, purchaseRemoteDataSourceProvider);
  }

  public static TrackPurchaseRevenueState newInstance(Context context,
      BillingApi2 purchaseRemoteDataSource) {
    return new TrackPurchaseRevenueState(context, purchaseRemoteDataSource);
  }
}
