/*
 * Dagger factory for CallNotificationView. Each get call takes
 * NotificationModuleExternalDependencies from its provider and passes it to the module's
 * provideAccountState, with no caching.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetadataFactory implements Factory<CallNotificationView> {
    public final AppProvidersModule module;
    public final Provider<NotificationModuleExternalDependencies> sourceProvider;

    public MetadataFactory(AppProvidersModule module, Provider<NotificationModuleExternalDependencies> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    public static MetadataFactory create(AppProvidersModule module, Provider<NotificationModuleExternalDependencies> sourceProvider) {
        return new MetadataFactory(module, sourceProvider);
    }

    /**
     * The static form lets callers pass the dependency directly. A null result from the module
     * fails here instead of reaching the injection site.
     */
    public static CallNotificationView provideMetadata(AppProvidersModule module, NotificationModuleExternalDependencies source) {
        // The module result goes through Preconditions.checkNotNullFromProvides before it is handed out.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAccountState(source));
    }

    @Override
    public CallNotificationView get() {
        return provideMetadata(this.module, this.sourceProvider.get());
    }
}
