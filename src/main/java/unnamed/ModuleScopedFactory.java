/*
 * Dagger factory that obtains a Destroyable by calling provideCacheConfig on an AppProvidersModule
 * with dependencies taken from a provider. The module is held directly, while the dependencies are
 * resolved from their provider on every get() call.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleScopedFactory implements Factory<Destroyable> {
    public final AppProvidersModule moduleProvider;
    public final Provider<NotificationModuleExternalDependencies> dependenciesProvider;

    public ModuleScopedFactory(AppProvidersModule moduleProvider, Provider<NotificationModuleExternalDependencies> dependenciesProvider) {
        this.moduleProvider = moduleProvider;
        this.dependenciesProvider = dependenciesProvider;
    }

    public static ModuleScopedFactory create(AppProvidersModule moduleProvider, Provider<NotificationModuleExternalDependencies> dependenciesProvider) {
        return new ModuleScopedFactory(moduleProvider, dependenciesProvider);
    }

    public static Destroyable provideInstance(AppProvidersModule moduleProvider, NotificationModuleExternalDependencies dependencies) {
        // checkNotNullFromProvides makes a null result from the module method fail at once instead
        // of being passed on to the injection site.
        return dagger.internal.Preconditions.checkNotNullFromProvides(moduleProvider.provideCacheConfig(dependencies));
    }

    @Override
    public Destroyable get() {
        return provideInstance(this.moduleProvider, this.dependenciesProvider.get());
    }
}
