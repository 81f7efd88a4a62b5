/*
 * Dagger factory for UpdateConsentBeforePreloadUseCase. get pulls the dependencies from the
 * provider and passes them with the module to the static provide, which calls the module's
 * provideBackupPolicy. create is a plain constructor wrapper.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderFactory implements Factory<UpdateConsentBeforePreloadUseCase> {
    public final AppProvidersModule module;
    public final Provider<NotificationModuleExternalDependencies> provider;

    public ProviderFactory(AppProvidersModule appProvidersModule, Provider<NotificationModuleExternalDependencies> provider) {
        this.module = appProvidersModule;
        this.provider = provider;
    }

    public static ProviderFactory create(AppProvidersModule appProvidersModule, Provider<NotificationModuleExternalDependencies> provider) {
        return new ProviderFactory(appProvidersModule, provider);
    }

    public static UpdateConsentBeforePreloadUseCase provide(AppProvidersModule appProvidersModule, NotificationModuleExternalDependencies notificationModuleExternalDependencies) {
        // checkNotNullFromProvides throws if the module method returns null, so provide never
        // yields null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appProvidersModule.provideBackupPolicy(notificationModuleExternalDependencies));
    }

    @Override
    public UpdateConsentBeforePreloadUseCase get() {
        // Nothing is cached: each get asks the provider again and calls the module again.
        return provide(this.module, this.provider.get());
    }
}
