/*
 * Supplies the IVoipDuringCallDelegateFactory binding by handing a VoipDuringCallDelegateFactory
 * to CidNotificationDepsModule.provideVoipDuringCallDelegateFactory. The module and the
 * implementation provider are fixed when create() runs. Each get() asks the provider for an
 * implementation and passes it through the static helper, where a null from the module is refused.
 */
package com.dormezo.caller_id.notifications.di;

import com.dormezo.caller_id.notifications.voip.ice.delegate.IVoipDuringCallDelegateFactory;
import com.dormezo.caller_id.notifications.voip.ice.delegate.VoipDuringCallDelegateFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CidNotificationDepsModule_ProvideVoipDuringCallDelegateFactoryFactory implements Factory<IVoipDuringCallDelegateFactory> {
  private final CidNotificationDepsModule module;

  private final Provider<VoipDuringCallDelegateFactory> implProvider;

  private CidNotificationDepsModule_ProvideVoipDuringCallDelegateFactoryFactory(
      CidNotificationDepsModule module, Provider<VoipDuringCallDelegateFactory> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public IVoipDuringCallDelegateFactory get() {
    // The implementation is fetched anew on each call rather than cached, so any caching depends
    // on how implProvider is scoped.
    return provideVoipDuringCallDelegateFactory(module, implProvider.get());
  }

  public static CidNotificationDepsModule_ProvideVoipDuringCallDelegateFactoryFactory create(
      CidNotificationDepsModule module,
      Provider<VoipDuringCallDelegateFactory> implProvider) {
    return new CidNotificationDepsModule_ProvideVoipDuringCallDelegateFactoryFactory(module, implProvider);
  }

  public static IVoipDuringCallDelegateFactory provideVoipDuringCallDelegateFactory(
      CidNotificationDepsModule instance, VoipDuringCallDelegateFactory impl) {
    // A null result throws here instead of reaching the code that requested the interface.
    return Preconditions.checkNotNull(instance.provideVoipDuringCallDelegateFactory(impl));
  }
}
