/*
 * Writes an Analytics value into the analytics field of an AfterSMSFragment. injectMembers reads
 * the provider and delegates to the static injectAnalytics, which needs that field to be reachable
 * from this package.
 */
package com.dormezo.caller_id.sms.after_sms.ui;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AfterSMSFragment_MembersInjector implements MembersInjector<AfterSMSFragment> {
  private final Provider<Analytics> analyticsProvider;

  private AfterSMSFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(AfterSMSFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static MembersInjector<AfterSMSFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new AfterSMSFragment_MembersInjector(analyticsProvider);
  }

  public static void injectAnalytics(AfterSMSFragment instance, Analytics analytics) {
    // Plain assignment: a null argument is stored as is, and a second call overwrites the earlier
    // value.
    instance.analytics = analytics;
  }
}
