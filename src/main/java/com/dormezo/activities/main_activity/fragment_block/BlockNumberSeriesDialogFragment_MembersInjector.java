/*
 * Sets the analytics field of a BlockNumberSeriesDialogFragment from a Dagger Provider. create
 * only stores the provider. injectMembers fetches a fresh value on each call and passes it to the
 * static injectAnalytics. That method overwrites the field with whatever it receives, null
 * included.
 */
package com.dormezo.activities.main_activity.fragment_block;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlockNumberSeriesDialogFragment_MembersInjector implements MembersInjector<BlockNumberSeriesDialogFragment> {
  private final Provider<Analytics> analyticsProvider;

  private BlockNumberSeriesDialogFragment_MembersInjector(
      Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BlockNumberSeriesDialogFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new BlockNumberSeriesDialogFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(BlockNumberSeriesDialogFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(BlockNumberSeriesDialogFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
