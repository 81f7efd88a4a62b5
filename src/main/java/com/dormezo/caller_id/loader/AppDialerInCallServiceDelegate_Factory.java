/*
 * Assembles AppDialerInCallServiceDelegate objects for Dagger from two providers, one for an
 * IceDuringCallServiceDelegate and one for an IInCallServiceCallStateRepository. create stores
 * both providers in a new factory; get pulls one value from each and hands them to newInstance,
 * which calls the constructor. newInstance can also be called directly when both dependencies are
 * already at hand.
 */
package com.dormezo.caller_id.loader;

import com.dormezo.services.IceDuringCallServiceDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppDialerInCallServiceDelegate_Factory implements Factory<AppDialerInCallServiceDelegate> {
    private final Provider<IceDuringCallServiceDelegate> duringCallServiceDelegateProvider;
    private final Provider<IInCallServiceCallStateRepository> callStateRepositoryProvider;

    private AppDialerInCallServiceDelegate_Factory(
            Provider<IceDuringCallServiceDelegate> duringCallServiceDelegateProvider,
            Provider<IInCallServiceCallStateRepository> callStateRepositoryProvider) {
        this.duringCallServiceDelegateProvider = duringCallServiceDelegateProvider;
        this.callStateRepositoryProvider = callStateRepositoryProvider;
    }

    @Override
    public AppDialerInCallServiceDelegate get() {
        // Both providers are asked on every call, in argument order, so whether the delegate and
        // repository are shared is decided by those providers, not by this factory.
        return newInstance(duringCallServiceDelegateProvider.get(), callStateRepositoryProvider.get());
    }

    public static AppDialerInCallServiceDelegate_Factory create(
            Provider<IceDuringCallServiceDelegate> duringCallServiceDelegateProvider,
            Provider<IInCallServiceCallStateRepository> callStateRepositoryProvider) {
        return new AppDialerInCallServiceDelegate_Factory(duringCallServiceDelegateProvider, callStateRepositoryProvider);
    }

    public static AppDialerInCallServiceDelegate newInstance(IceDuringCallServiceDelegate duringCallServiceDelegate,
            IInCallServiceCallStateRepository callStateRepository) {
        return new AppDialerInCallServiceDelegate(duringCallServiceDelegate, callStateRepository);
    }
}
