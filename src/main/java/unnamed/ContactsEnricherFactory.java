package unnamed;

import com.dormezo.activities.main_activity.fragment_history.domain.EnrichContactsUseCase;
import com.dormezo.tools.Application;

/**
 * Every get() builds a new RecentCallsSearchUseCase; nothing is cached.
 */
public final class ContactsEnricherFactory implements ProviderFactory2<RecentCallsSearchUseCase> {
    public final BindingProvider<Application> applicationProvider;
    public final BindingProvider<EnrichContactsUseCase> useCaseProvider;

    public ContactsEnricherFactory(BindingProvider<Application> applicationProvider, BindingProvider<EnrichContactsUseCase> useCaseProvider) {
        this.applicationProvider = applicationProvider;
        this.useCaseProvider = useCaseProvider;
    }

    public static ContactsEnricherFactory create(BindingProvider<Application> applicationProvider, BindingProvider<EnrichContactsUseCase> useCaseProvider) {
        return new ContactsEnricherFactory(applicationProvider, useCaseProvider);
    }

    @Override
    public RecentCallsSearchUseCase get() {
        // Both providers are queried again on each call, application first.
        return newInstance(this.applicationProvider.get(), this.useCaseProvider.get());
    }

    public static RecentCallsSearchUseCase newInstance(Application application, EnrichContactsUseCase useCase) {
        return new RecentCallsSearchUseCase(application, useCase);
    }
}
