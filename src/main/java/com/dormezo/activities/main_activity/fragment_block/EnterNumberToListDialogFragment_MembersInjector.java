/*
 * Sets the analytics field of an EnterNumberToListDialogFragment from a Dagger Provider. create
 * only stores the provider. injectMembers asks the provider for a value on every call and passes
 * it to the static injectAnalytics. That method assigns the field directly, so the field must be
 * visible within this package.
 */
package com.dormezo.activities.main_activity.fragment_block;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnterNumberToListDialogFragment_MembersInjector implements MembersInjector<EnterNumberToListDialogFragment> {
  private final Provider<Analytics> analyticsProvider;

  private EnterNumberToListDialogFragment_MembersInjector(
      Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<EnterNumberToListDialogFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new EnterNumberToListDialogFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(EnterNumberToListDialogFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(EnterNumberToListDialogFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
