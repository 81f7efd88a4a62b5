/*
 * Dagger Factory that creates a new MeCardPrefiller from the provider's current Context on each
 * get call; create wraps a provider, and newInstance builds from a Context passed directly.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextScopedFactory implements Factory<MeCardPrefiller> {
    public final Provider<Context> contextProvider;

    public ContextScopedFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public MeCardPrefiller get() {
        return newInstance(contextProvider.get());
    }

    public static ContextScopedFactory create(Provider<Context> contextProvider) {
        return new ContextScopedFactory(contextProvider);
    }

    public static MeCardPrefiller newInstance(Context context) {
        return new MeCardPrefiller(context);
    }
}
