/*
 * Fills AfterCallActivity's two fields from Dagger providers. create builds an injector that holds
 * the providers. injectMembers asks each provider for an instance and assigns it through the
 * static setters, which can also be called directly with ready-made values, for example in tests.
 */
package com.dormezo.activities.after_call;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.FloatingCallViewController;
import unnamed.PostCallAdsHandler;

public final class AfterCallActivity_MembersInjector implements MembersInjector<AfterCallActivity> {
    private final Provider<FloatingCallViewController> floatingCallViewControllerProvider;

    /**
     * This provider yields a PostCallAdsHandler, which is assigned to the activity field named
     * iceDuringCallServiceFallback.
     */
    private final Provider<PostCallAdsHandler> iceDuringCallServiceFallbackProvider;

    private AfterCallActivity_MembersInjector(
            Provider<FloatingCallViewController> floatingCallViewControllerProvider,
            Provider<PostCallAdsHandler> iceDuringCallServiceFallbackProvider) {
        this.floatingCallViewControllerProvider = floatingCallViewControllerProvider;
        this.iceDuringCallServiceFallbackProvider = iceDuringCallServiceFallbackProvider;
    }

    public static MembersInjector<AfterCallActivity> create(
            Provider<FloatingCallViewController> floatingCallViewControllerProvider,
            Provider<PostCallAdsHandler> iceDuringCallServiceFallbackProvider) {
        return new AfterCallActivity_MembersInjector(floatingCallViewControllerProvider, iceDuringCallServiceFallbackProvider);
    }

    public static void injectFloatingCallViewController(AfterCallActivity instance,
            FloatingCallViewController floatingCallViewController) {
        // The setter writes the field directly, so the field must be visible to this package.
        instance.floatingCallViewController = floatingCallViewController;
    }

    public static void injectIceDuringCallServiceFallback(AfterCallActivity instance,
            PostCallAdsHandler iceDuringCallServiceFallback) {
        instance.iceDuringCallServiceFallback = iceDuringCallServiceFallback;
    }

    @Override
    public void injectMembers(AfterCallActivity instance) {
        // get is called on every injectMembers call. Whether that returns a new or a shared
        // instance depends on how the binding is scoped.
        injectFloatingCallViewController(instance, floatingCallViewControllerProvider.get());
        injectIceDuringCallServiceFallback(instance, iceDuringCallServiceFallbackProvider.get());
    }
}
