/*
 * Dagger factory for the contact-data use case interface. get pulls a LoadContactDataUseCase from
 * the provider, and newInstance passes it through
 * UseCaseModule.INSTANCE.provideContactDataUseCase. A null result is rejected by
 * checkNotNullFromProvides.
 */
package unnamed;

import com.dormezo.caller_id.loader.ILoadContactDataUseCase;
import com.dormezo.caller_id.loader.LoadContactDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContactDataUseCaseFactory implements Factory<ILoadContactDataUseCase>
{
    public final Provider<LoadContactDataUseCase> useCaseProvider;

    public ContactDataUseCaseFactory(Provider<LoadContactDataUseCase> useCaseProvider)
    {
        this.useCaseProvider = useCaseProvider;
    }

    public static ContactDataUseCaseFactory create(Provider<LoadContactDataUseCase> useCaseProvider)
    {
        return new ContactDataUseCaseFactory(useCaseProvider);
    }

    /**
     * Passes the use case through UseCaseModule and returns the result of Preconditions.checkNotNullFromProvides.
     */
    public static ILoadContactDataUseCase newInstance(LoadContactDataUseCase useCase)
    {
        return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideContactDataUseCase(useCase));
    }

    @Override
    public ILoadContactDataUseCase get()
    {
        // The provider is asked again on every call, so whether instances are reused depends on
        // the provider passed in.
        return newInstance(this.useCaseProvider.get());
    }
}
