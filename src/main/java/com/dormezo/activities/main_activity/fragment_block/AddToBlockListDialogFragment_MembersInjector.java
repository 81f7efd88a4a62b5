/*
 * Assigns the analytics field of an AddToBlockListDialogFragment from a Dagger Provider. create
 * stores the provider. Each injectMembers call asks it for one value and passes that value to the
 * static injectAnalytics. That method can also be called directly, and it writes the field with no
 * check. So the field must be visible within this package.
 */
package com.dormezo.activities.main_activity.fragment_block;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddToBlockListDialogFragment_MembersInjector implements MembersInjector<AddToBlockListDialogFragment> {
  private final Provider<Analytics> analyticsProvider;

  private AddToBlockListDialogFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AddToBlockListDialogFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new AddToBlockListDialogFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(AddToBlockListDialogFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(AddToBlockListDialogFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
