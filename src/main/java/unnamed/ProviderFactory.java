package unnamed;

public final class ProviderFactory implements ProviderFactory2<UnitTask> {
    public final AppProvidersModule module;
    public final BindingProvider<NotificationModuleExternalDependencies> provider;

    public ProviderFactory(AppProvidersModule appProvidersModule, BindingProvider<NotificationModuleExternalDependencies> provider) {
        this.module = appProvidersModule;
        this.provider = provider;
    }

    public static ProviderFactory create(AppProvidersModule appProvidersModule, BindingProvider<NotificationModuleExternalDependencies> provider) {
        return new ProviderFactory(appProvidersModule, provider);
    }

    public static UnitTask provide(AppProvidersModule appProvidersModule, NotificationModuleExternalDependencies notificationModuleExternalDependencies) {
        // Nothing is cached here; every call goes back to provideBackupPolicy.
        return Checks2.requireNonNull(appProvidersModule.provideBackupPolicy(notificationModuleExternalDependencies));
    }

    @Override
    public UnitTask get() {
        // The dependency is read from provider on each get(), not at construction.
        return provide(this.module, this.provider.get());
    }
}
