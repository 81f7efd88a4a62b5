/*
 * Dagger factory that builds a RecentCallsSearchUseCase from an Application and an
 * EnrichContactsUseCase. Each get call pulls one value from each provider, the application first,
 * and passes both to newInstance, which only calls the constructor. The static create method just
 * stores the two providers. Nothing is cached, so every get returns a new instance.
 */
package unnamed;

import com.dormezo.activities.main_activity.fragment_history.domain.EnrichContactsUseCase;
import com.dormezo.tools.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsEnricherFactory implements Factory<RecentCallsSearchUseCase> {
    public final Provider<Application> applicationProvider;
    public final Provider<EnrichContactsUseCase> useCaseProvider;

    public ContactsEnricherFactory(Provider<Application> applicationProvider, Provider<EnrichContactsUseCase> useCaseProvider) {
        this.applicationProvider = applicationProvider;
        this.useCaseProvider = useCaseProvider;
    }

    public static ContactsEnricherFactory create(Provider<Application> applicationProvider, Provider<EnrichContactsUseCase> useCaseProvider) {
        return new ContactsEnricherFactory(applicationProvider, useCaseProvider);
    }

    @Override
    public RecentCallsSearchUseCase get() {
        // Both providers are asked again on each call, so their own scoping decides whether the
        // inputs are shared.
        return newInstance(this.applicationProvider.get(), this.useCaseProvider.get());
    }

    public static RecentCallsSearchUseCase newInstance(Application application, EnrichContactsUseCase useCase) {
        return new RecentCallsSearchUseCase(application, useCase);
    }
}
