package unnamed;

import android.content.Context;

import com.dormezo.web_services.smartcloud.general.GeneralWebService;

/**
 * Nothing is cached here: every get() builds a new AccountRepository.
 */
public final class GeneralServiceFactory implements ProviderFactory2<AccountRepository> {
    public final BindingProvider<Context> contextProvider;

    public final BindingProvider<GeneralWebService> webServiceProvider;

    public GeneralServiceFactory(BindingProvider<Context> contextProvider, BindingProvider<GeneralWebService> webServiceProvider) {
        this.contextProvider = contextProvider;
        this.webServiceProvider = webServiceProvider;
    }

    public static GeneralServiceFactory create(BindingProvider<Context> contextProvider, BindingProvider<GeneralWebService> webServiceProvider) {
        return new GeneralServiceFactory(contextProvider, webServiceProvider);
    }

    public static AccountRepository newInstance(Context context, GeneralWebService generalWebService) {
        return new AccountRepository(context, generalWebService);
    }

    @Override
    public AccountRepository get() {
        // Both providers are asked on every call, the context first and then the web service.
        return newInstance(contextProvider.get(), webServiceProvider.get());
    }
}
