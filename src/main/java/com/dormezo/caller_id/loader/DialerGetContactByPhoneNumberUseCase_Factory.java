/*
 * Builds DialerGetContactByPhoneNumberUseCase objects for Dagger by combining an
 * ILoadContactDataUseCase with a DialerContactMapper. create wraps the two providers in a new
 * factory; each get asks both providers for a value and passes them, loader first and mapper
 * second, to newInstance, which calls the constructor.
 */
package com.dormezo.caller_id.loader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DialerGetContactByPhoneNumberUseCase_Factory implements Factory<DialerGetContactByPhoneNumberUseCase> {
    private final Provider<ILoadContactDataUseCase> loadCallerInfoUseCaseProvider;
    private final Provider<DialerContactMapper> mapperProvider;

    private DialerGetContactByPhoneNumberUseCase_Factory(
            Provider<ILoadContactDataUseCase> loadCallerInfoUseCaseProvider,
            Provider<DialerContactMapper> mapperProvider) {
        this.loadCallerInfoUseCaseProvider = loadCallerInfoUseCaseProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public DialerGetContactByPhoneNumberUseCase get() {
        // The loader and mapper are fetched from their providers on every call, so no use case is
        // cached by this factory.
        return newInstance(loadCallerInfoUseCaseProvider.get(), mapperProvider.get());
    }

    public static DialerGetContactByPhoneNumberUseCase_Factory create(
            Provider<ILoadContactDataUseCase> loadCallerInfoUseCaseProvider,
            Provider<DialerContactMapper> mapperProvider) {
        return new DialerGetContactByPhoneNumberUseCase_Factory(loadCallerInfoUseCaseProvider, mapperProvider);
    }

    public static DialerGetContactByPhoneNumberUseCase newInstance(ILoadContactDataUseCase loadCallerInfoUseCase,
            DialerContactMapper mapper) {
        return new DialerGetContactByPhoneNumberUseCase(loadCallerInfoUseCase, mapper);
    }
}
