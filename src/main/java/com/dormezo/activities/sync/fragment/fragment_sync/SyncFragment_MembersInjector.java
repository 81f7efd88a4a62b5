/*
 * Sets the analytics field of a SyncFragment from a Provider<Analytics>. create() builds the
 * injector around the provider, and injectMembers() calls get() on the provider every time it
 * runs, then hands the result to injectAnalytics, which assigns the field. injectAnalytics is
 * static, so a caller that already has an Analytics instance can assign it without the provider.
 */
package com.dormezo.activities.sync.fragment.fragment_sync;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncFragment_MembersInjector implements MembersInjector<SyncFragment> {
    private final Provider<Analytics> analyticsProvider;

    private SyncFragment_MembersInjector(
            Provider<Analytics> analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * The constructor is private, so this factory method is the only way to build the injector.
     */
    public static MembersInjector<SyncFragment> create(
            Provider<Analytics> analyticsProvider) {
        return new SyncFragment_MembersInjector(analyticsProvider);
    }

    @Override
    public void injectMembers(SyncFragment instance) {
        // Calls analyticsProvider.get() on every injection.
        injectAnalytics(instance, analyticsProvider.get());
    }

    /**
     * Writes straight to the field, so SyncFragment.analytics must be visible from this package.
     */
    public static void injectAnalytics(SyncFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }
}
