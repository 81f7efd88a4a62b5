/*
 * Sets the analytics field of a search activity from a provider. injectMembers asks the provider
 * for a value each time it is called and passes it to the static setter, which can also be called
 * on its own.
 */
package com.dormezo.activities.main_activity.fragment_block.activity_spammers_search;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpammersSearchActivity_MembersInjector implements MembersInjector<SpammersSearchActivity> {
  private final Provider<Analytics> analyticsProvider;

  private SpammersSearchActivity_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<SpammersSearchActivity> create(
      Provider<Analytics> analyticsProvider) {
    return new SpammersSearchActivity_MembersInjector(analyticsProvider);
  }

  public void injectMembers(SpammersSearchActivity instance) {
    // The provider is queried at injection time, not when this injector is created.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(SpammersSearchActivity instance, 
      Analytics analytics) {
    instance.analytics = analytics;
  }
}
