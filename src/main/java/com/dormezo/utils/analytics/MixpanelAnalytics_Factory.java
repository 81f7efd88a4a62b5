/*
 * Creates MixpanelAnalytics for Dagger from three providers: Context, SharedPreferences and
 * InstallReferrerHelper. Each get() resolves all three eagerly and hands them to newInstance,
 * which calls the constructor directly. create() only captures the providers, so nothing is
 * resolved until get() runs.
 */
package com.dormezo.utils.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MixpanelAnalytics_Factory implements Factory<MixpanelAnalytics> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Resolved on every get(), unlike Analytics inside InstallReferrerHelper_Factory. So obtaining a
   * MixpanelAnalytics always obtains an InstallReferrerHelper first.
   */
  private final Provider<InstallReferrerHelper> installReferrerHelperProvider;

  private MixpanelAnalytics_Factory(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<InstallReferrerHelper> installReferrerHelperProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.installReferrerHelperProvider = installReferrerHelperProvider;
  }

  @Override
  public MixpanelAnalytics get() {
    // Java evaluates arguments left to right, so the context provider is called before the
    // preferences provider and the helper provider.
    return newInstance(
        contextProvider.get(), sharedPreferencesProvider.get(), installReferrerHelperProvider.get());
  }

  public static MixpanelAnalytics_Factory create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<InstallReferrerHelper> installReferrerHelperProvider) {
    return new MixpanelAnalytics_Factory(
        contextProvider, sharedPreferencesProvider, installReferrerHelperProvider);
  }

  public static MixpanelAnalytics newInstance(
      Context context,
      SharedPreferences sharedPreferences,
      InstallReferrerHelper installReferrerHelper) {
    return new MixpanelAnalytics(context, sharedPreferences, installReferrerHelper);
  }
}
