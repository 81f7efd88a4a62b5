/*
 * Builds AfterCallFragmentViewModel instances for Dagger. create stores four providers. Each get()
 * call then pulls one value from every provider, in constructor-argument order, and hands them to
 * newInstance, which calls the view model constructor. newInstance is static, so the same
 * construction path can be used without any providers. The factory keeps no other state, so every
 * get() returns a new view model. Whether the four arguments are shared between calls depends on
 * how each provider is bound.
 */
package com.dormezo.activities.after_call.fragments;

import android.app.Application;

import com.dormezo.activities.after_call.fragments.domain.ReloadContactDataUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.VoipSbnIconCache;
import unnamed.BillingService;

public final class AfterCallFragmentViewModel_Factory implements Factory<AfterCallFragmentViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ReloadContactDataUseCase> reloadContactDataUseCaseProvider;

  private final Provider<VoipSbnIconCache> voipSbnIconCacheProvider;

  private final Provider<BillingService> purchaseManagerProvider;

  /**
   * Private, so instances come only through create. The four providers are stored unchanged and
   * are only read later, by get().
   */
  private AfterCallFragmentViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ReloadContactDataUseCase> reloadContactDataUseCaseProvider,
      Provider<VoipSbnIconCache> voipSbnIconCacheProvider,
      Provider<BillingService> purchaseManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.reloadContactDataUseCaseProvider = reloadContactDataUseCaseProvider;
    this.voipSbnIconCacheProvider = voipSbnIconCacheProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
  }

  public static AfterCallFragmentViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<ReloadContactDataUseCase> reloadContactDataUseCaseProvider,
      Provider<VoipSbnIconCache> voipSbnIconCacheProvider,
      Provider<BillingService> purchaseManagerProvider) {
    return new AfterCallFragmentViewModel_Factory(applicationProvider, reloadContactDataUseCaseProvider, voipSbnIconCacheProvider, purchaseManagerProvider);
  }

  public static AfterCallFragmentViewModel newInstance(Application application,
      ReloadContactDataUseCase reloadContactDataUseCase, VoipSbnIconCache voipSbnIconCache,
      BillingService purchaseManager) {
    return new AfterCallFragmentViewModel(application, reloadContactDataUseCase, voipSbnIconCache, purchaseManager);
  }

  @Override
  public AfterCallFragmentViewModel get() {
    // Provider values are fetched at call time, not at create time. A provider that fails
    // therefore only shows up when a view model is requested.
    return newInstance(applicationProvider.get(), reloadContactDataUseCaseProvider.get(), voipSbnIconCacheProvider.get(), purchaseManagerProvider.get());
  }
}
