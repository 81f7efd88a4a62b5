/*
 * Puts an Analytics instance into the add-to-blacklist dialog's analytics field. An instance keeps
 * one Analytics provider, and injectMembers asks it for a value on each call before handing that
 * value to the static injectAnalytics.
 */
package com.dormezo.activities.main_activity.fragment_block;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BlockFragmentAddToBlockBlackListDialogFragment_MembersInjector implements MembersInjector<BlockFragmentAddToBlockBlackListDialogFragment> {
  private final Provider<Analytics> analyticsProvider;

  public BlockFragmentAddToBlockBlackListDialogFragment_MembersInjector(
      Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BlockFragmentAddToBlockBlackListDialogFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new BlockFragmentAddToBlockBlackListDialogFragment_MembersInjector(analyticsProvider);
  }

  public static MembersInjector<BlockFragmentAddToBlockBlackListDialogFragment> create(
      javax.inject.Provider<Analytics> analyticsProvider) {
    // Adapts the javax.inject provider to Dagger's Provider type, so both create overloads end in
    // the same constructor.
    return new BlockFragmentAddToBlockBlackListDialogFragment_MembersInjector(Providers.asDaggerProvider(analyticsProvider));
  }

  @Override
  public void injectMembers(BlockFragmentAddToBlockBlackListDialogFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(BlockFragmentAddToBlockBlackListDialogFragment instance,
      Analytics analytics) {
    // Writes the field directly from the same package, so analytics cannot be private in the
    // fragment.
    instance.analytics = analytics;
  }
}
