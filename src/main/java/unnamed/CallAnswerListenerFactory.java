/*
 * Dagger factory that builds a CallAnswerListener through the module's provideMessageHandler,
 * feeding it the notification dependencies and the call state manager drawn from its two
 * providers. get asks both providers again on each call and keeps no result. create lets generated
 * code build the factory, and provide builds the listener directly from ready values.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CallAnswerListenerFactory implements Factory<CallAnswerListener> {
  public final AppProvidersModule module;

  public final Provider<NotificationModuleExternalDependencies> depsProvider;

  public final Provider<CallStateManager2> callStateManagerProvider;

  public CallAnswerListenerFactory(AppProvidersModule module,
      Provider<NotificationModuleExternalDependencies> depsProvider,
      Provider<CallStateManager2> callStateManagerProvider) {
    this.module = module;
    this.depsProvider = depsProvider;
    this.callStateManagerProvider = callStateManagerProvider;
  }

  @Override
  public CallAnswerListener get() {
    // Provider values are fetched at this moment, so any scoping is decided by those providers,
    // not here.
    return provide(module, depsProvider.get(), callStateManagerProvider.get());
  }

  public static CallAnswerListenerFactory create(AppProvidersModule module,
      Provider<NotificationModuleExternalDependencies> depsProvider,
      Provider<CallStateManager2> callStateManagerProvider) {
    return new CallAnswerListenerFactory(module, depsProvider, callStateManagerProvider);
  }

  public static CallAnswerListener provide(AppProvidersModule instance,
      NotificationModuleExternalDependencies notificationModuleExternalDependencies,
      CallStateManager2 callStateManager2) {
    // checkNotNullFromProvides throws NullPointerException if provideMessageHandler returns null,
    // so a null never enters the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideMessageHandler(notificationModuleExternalDependencies, callStateManager2));
  }
}
