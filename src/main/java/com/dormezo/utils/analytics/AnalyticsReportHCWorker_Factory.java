/*
 * Builds AnalyticsReportHCWorker instances in two steps. The caller supplies the Context and
 * WorkerParameters when it creates a worker, and the stored providers supply Analytics and
 * TrackPurchaseRevenueState. newInstance is the constructor call that get uses, and the
 * javax.inject create overload adapts its providers before building the factory.
 */
package com.dormezo.utils.analytics;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.dormezo.in_app_billing.TrackPurchaseRevenueState;

import dagger.internal.Providers;

import dagger.internal.Provider;

public final class AnalyticsReportHCWorker_Factory {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<TrackPurchaseRevenueState> purchaseTSProvider;

  public AnalyticsReportHCWorker_Factory(Provider<Analytics> analyticsProvider,
      Provider<TrackPurchaseRevenueState> purchaseTSProvider) {
    this.analyticsProvider = analyticsProvider;
    this.purchaseTSProvider = purchaseTSProvider;
  }

  public AnalyticsReportHCWorker get(Context appContext, WorkerParameters params) {
    // Each call asks both providers again, so every worker receives whatever instances the
    // providers return at that moment.
    return newInstance(appContext, params, analyticsProvider.get(), purchaseTSProvider.get());
  }

  public static AnalyticsReportHCWorker_Factory create(Provider<Analytics> analyticsProvider,
      Provider<TrackPurchaseRevenueState> purchaseTSProvider) {
    return new AnalyticsReportHCWorker_Factory(analyticsProvider, purchaseTSProvider);
  }

  public static AnalyticsReportHCWorker_Factory create(
      javax.inject.Provider<Analytics> analyticsProvider,
      javax.inject.Provider<TrackPurchaseRevenueState> purchaseTSProvider) {
    // Both javax.inject providers are adapted to Dagger's Provider type, so the result is the same
    // as with the other create overload.
    return new AnalyticsReportHCWorker_Factory(Providers.asDaggerProvider(analyticsProvider),
        Providers.asDaggerProvider(purchaseTSProvider));
  }

  public static AnalyticsReportHCWorker newInstance(Context appContext, WorkerParameters params,
      Analytics analytics, TrackPurchaseRevenueState purchaseTS) {
    return new AnalyticsReportHCWorker(appContext, params, analytics, purchaseTS);
  }
}
