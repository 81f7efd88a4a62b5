package unnamed;

import dagger.internal.Preconditions;

public final class CallAnswerListenerFactory implements ProviderFactory2<CallAnswerListener> {
  public final AppProvidersModule module;

  public final BindingProvider<NotificationModuleExternalDependencies> provider;

  public final BindingProvider<CallStateManager2> provider2;

  public CallAnswerListenerFactory(AppProvidersModule module,
      BindingProvider<NotificationModuleExternalDependencies> provider,
      BindingProvider<CallStateManager2> provider2) {
    this.module = module;
    this.provider = provider;
    this.provider2 = provider2;
  }

  @Override
  public CallAnswerListener get() {
    return provide(module, provider.get(), provider2.get());
  }

  public static CallAnswerListenerFactory create(AppProvidersModule module,
      BindingProvider<NotificationModuleExternalDependencies> provider,
      BindingProvider<CallStateManager2> provider2) {
    return new CallAnswerListenerFactory(module, provider, provider2);
  }

  public static CallAnswerListener provide(AppProvidersModule instance,
      NotificationModuleExternalDependencies notificationModuleExternalDependencies,
      CallStateManager2 callStateManager2) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessageHandler(notificationModuleExternalDependencies, callStateManager2));
  }
}
