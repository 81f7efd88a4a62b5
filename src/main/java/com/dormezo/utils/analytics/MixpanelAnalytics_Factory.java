package com.dormezo.utils.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.BindingProvider;
import unnamed.ProviderFactory2;

/**
 * Builds MixpanelAnalytics from a context, shared preferences and an InstallReferrerHelper. All
 * three providers are resolved on every get(), so each call yields a new instance with fresh
 * dependencies.
 */
public final class MixpanelAnalytics_Factory implements ProviderFactory2<MixpanelAnalytics> {
  private final BindingProvider<Context> contextProvider;

  private final BindingProvider<SharedPreferences> sharedPreferencesProvider;

  private final BindingProvider<InstallReferrerHelper> installReferrerHelperProvider;

  private MixpanelAnalytics_Factory(
      BindingProvider<Context> contextProvider,
      BindingProvider<SharedPreferences> sharedPreferencesProvider,
      BindingProvider<InstallReferrerHelper> installReferrerHelperProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.installReferrerHelperProvider = installReferrerHelperProvider;
  }

  @Override
  public MixpanelAnalytics get() {
    return newInstance(
        contextProvider.get(), sharedPreferencesProvider.get(), installReferrerHelperProvider.get());
  }

  public static MixpanelAnalytics_Factory create(
      BindingProvider<Context> contextProvider,
      BindingProvider<SharedPreferences> sharedPreferencesProvider,
      BindingProvider<InstallReferrerHelper> installReferrerHelperProvider) {
    return new MixpanelAnalytics_Factory(
        contextProvider, sharedPreferencesProvider, installReferrerHelperProvider);
  }

  /**
   * Static entry point that skips the providers, for callers that already hold all three
   * dependencies.
   */
  public static MixpanelAnalytics newInstance(
      Context context,
      SharedPreferences sharedPreferences,
      InstallReferrerHelper installReferrerHelper) {
    return new MixpanelAnalytics(context, sharedPreferences, installReferrerHelper);
  }
}
