/*
 * Builds an AfterCallController for Dagger from an application Context and an
 * ActivatableInitializable. get pulls a value from each provider and passes both to newInstance,
 * which calls the constructor directly. The constructor is private, so create is the only way to
 * obtain the factory.
 */
package com.dormezo.activities.after_call;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.ActivatableInitializable;

public final class AfterCallController_Factory implements Factory<AfterCallController> {
    private final Provider<Context> appContextProvider;

    private final Provider<ActivatableInitializable> floatingPhoneCallUiControllerProvider;

    private AfterCallController_Factory(Provider<Context> appContextProvider,
            Provider<ActivatableInitializable> floatingPhoneCallUiControllerProvider) {
        this.appContextProvider = appContextProvider;
        this.floatingPhoneCallUiControllerProvider = floatingPhoneCallUiControllerProvider;
    }

    public static AfterCallController_Factory create(
            Provider<Context> appContextProvider,
            Provider<ActivatableInitializable> floatingPhoneCallUiControllerProvider) {
        return new AfterCallController_Factory(appContextProvider, floatingPhoneCallUiControllerProvider);
    }

    public static AfterCallController newInstance(Context appContext,
            ActivatableInitializable floatingPhoneCallUiController) {
        return new AfterCallController(appContext, floatingPhoneCallUiController);
    }

    @Override
    public AfterCallController get() {
        // Both providers are queried on every call, so each get returns a newly constructed
        // controller.
        return newInstance(appContextProvider.get(), floatingPhoneCallUiControllerProvider.get());
    }
}
