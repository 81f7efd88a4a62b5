/*
 * Dependency-injection factory that builds a new PhoneIconCache on every get call, using the
 * current values of a Context provider and a PhoneNumberFormatter2 provider. create wraps the two
 * providers, and newInstance is the static path for dependencies that are already resolved.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextBoundFactory implements Factory<PhoneIconCache> {
    public final Provider<Context> contextProvider;
    public final Provider<PhoneNumberFormatter2> formatterProvider;

    public ContextBoundFactory(Provider<Context> contextProvider,
                               Provider<PhoneNumberFormatter2> formatterProvider) {
        this.contextProvider = contextProvider;
        this.formatterProvider = formatterProvider;
    }

    @Override
    public PhoneIconCache get() {
        // Both providers are queried on each call, and nothing is cached here.
        return newInstance(contextProvider.get(), formatterProvider.get());
    }

    public static ContextBoundFactory create(Provider<Context> contextProvider,
                                             Provider<PhoneNumberFormatter2> formatterProvider) {
        return new ContextBoundFactory(contextProvider, formatterProvider);
    }

    public static PhoneIconCache newInstance(Context context, PhoneNumberFormatter2 formatter) {
        return new PhoneIconCache(context, formatter);
    }
}
