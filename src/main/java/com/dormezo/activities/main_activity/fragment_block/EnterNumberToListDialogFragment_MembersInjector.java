package com.dormezo.activities.main_activity.fragment_block;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import unnamed.BindingProvider;

/**
 * Sets the analytics field of an EnterNumberToListDialogFragment from the provider passed to
 * create().
 */
public final class EnterNumberToListDialogFragment_MembersInjector implements MembersInjector<EnterNumberToListDialogFragment> {
  private final BindingProvider<Analytics> analyticsProvider;

  private EnterNumberToListDialogFragment_MembersInjector(
      BindingProvider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<EnterNumberToListDialogFragment> create(
      BindingProvider<Analytics> analyticsProvider) {
    return new EnterNumberToListDialogFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(EnterNumberToListDialogFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Assigns the field directly, so analytics must remain non-private within this package.
   */
  public static void injectAnalytics(EnterNumberToListDialogFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
