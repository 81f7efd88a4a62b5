/*
 * Builds PromoBannerUtil objects from an Application and a DateCallback. create stores a provider
 * for each. get reads the Application provider first, then the DateCallback provider, and passes
 * both to newInstance, which constructs the util with them in that order.
 */
package com.dormezo.activities.main_activity.fragment_history.promo_banner;

import com.dormezo.tools.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.DateCallback;

public final class PromoBannerUtil_Factory implements Factory<PromoBannerUtil> {
  private final Provider<Application> appProvider;

  private final Provider<DateCallback> dialerPromoManagerProvider;

  private PromoBannerUtil_Factory(Provider<Application> appProvider,
      Provider<DateCallback> dialerPromoManagerProvider) {
    this.appProvider = appProvider;
    this.dialerPromoManagerProvider = dialerPromoManagerProvider;
  }

  @Override
  public PromoBannerUtil get() {
    return newInstance(appProvider.get(), dialerPromoManagerProvider.get());
  }

  public static PromoBannerUtil_Factory create(Provider<Application> appProvider,
      Provider<DateCallback> dialerPromoManagerProvider) {
    return new PromoBannerUtil_Factory(appProvider, dialerPromoManagerProvider);
  }

  public static PromoBannerUtil newInstance(Application app, DateCallback dialerPromoManager) {
    return new PromoBannerUtil(app, dialerPromoManager);
  }
}
