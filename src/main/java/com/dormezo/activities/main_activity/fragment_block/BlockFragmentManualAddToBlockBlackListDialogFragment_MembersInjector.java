/*
 * Puts an Analytics instance into the manual add-to-blacklist dialog's analytics field. One
 * Analytics provider is kept per instance, and injectMembers asks it for a value each time before
 * passing it to the static injectAnalytics.
 */
package com.dormezo.activities.main_activity.fragment_block;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BlockFragmentManualAddToBlockBlackListDialogFragment_MembersInjector implements MembersInjector<BlockFragmentManualAddToBlockBlackListDialogFragment> {
  private final Provider<Analytics> analyticsProvider;

  public BlockFragmentManualAddToBlockBlackListDialogFragment_MembersInjector(
      Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BlockFragmentManualAddToBlockBlackListDialogFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new BlockFragmentManualAddToBlockBlackListDialogFragment_MembersInjector(analyticsProvider);
  }

  public static MembersInjector<BlockFragmentManualAddToBlockBlackListDialogFragment> create(
      javax.inject.Provider<Analytics> analyticsProvider) {
    // Wraps the javax.inject provider as a Dagger Provider, so this overload builds the same
    // injector as the other one.
    return new BlockFragmentManualAddToBlockBlackListDialogFragment_MembersInjector(Providers.asDaggerProvider(analyticsProvider));
  }

  @Override
  public void injectMembers(BlockFragmentManualAddToBlockBlackListDialogFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(
      BlockFragmentManualAddToBlockBlackListDialogFragment instance, Analytics analytics) {
    // Assigns the field directly from within the package, so the fragment must not declare
    // analytics private.
    instance.analytics = analytics;
  }
}
