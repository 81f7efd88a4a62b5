/*
 * Dagger factory that produces an AccountRepository from a Context and a GeneralWebService, each
 * obtained from its own provider. get asks both providers at call time and passes the results to
 * newInstance, which callers can also use directly when they already hold the two dependencies.
 */
package unnamed;

import android.content.Context;

import com.dormezo.web_services.smartcloud.general.GeneralWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Nothing is cached here: every get() builds a new AccountRepository.
 */
public final class GeneralServiceFactory implements Factory<AccountRepository> {
    public final Provider<Context> contextProvider;

    public final Provider<GeneralWebService> webServiceProvider;

    public GeneralServiceFactory(Provider<Context> contextProvider, Provider<GeneralWebService> webServiceProvider) {
        this.contextProvider = contextProvider;
        this.webServiceProvider = webServiceProvider;
    }

    public static GeneralServiceFactory create(Provider<Context> contextProvider, Provider<GeneralWebService> webServiceProvider) {
        return new GeneralServiceFactory(contextProvider, webServiceProvider);
    }

    public static AccountRepository newInstance(Context context, GeneralWebService generalWebService) {
        return new AccountRepository(context, generalWebService);
    }

    @Override
    public AccountRepository get() {
        // The context provider is queried before the web service provider.
        return newInstance(contextProvider.get(), webServiceProvider.get());
    }
}
