/*
 * Supplies IVoipDuringCallDelegate by passing a resolved VoipDuringCallDelegate to
 * CidNotificationDepsModule.provideIVoipDuringCallDelegate. The create method stores the module
 * and the implementation provider. Every get call resolves the implementation and returns the
 * module's result, and a null result raises a NullPointerException.
 */
package com.dormezo.caller_id.notifications.di;

import com.dormezo.caller_id.notifications.voip.ice.delegate.IVoipDuringCallDelegate;
import com.dormezo.caller_id.notifications.voip.ice.delegate.VoipDuringCallDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CidNotificationDepsModule_ProvideIVoipDuringCallDelegateFactory implements Factory<IVoipDuringCallDelegate> {
  private final CidNotificationDepsModule module;
  /**
   * Resolved on each get, and its value is the module method's only argument.
   */
  private final Provider<VoipDuringCallDelegate> implProvider;

  private CidNotificationDepsModule_ProvideIVoipDuringCallDelegateFactory(
      CidNotificationDepsModule module, Provider<VoipDuringCallDelegate> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override 
  public IVoipDuringCallDelegate get() {
    // No result is cached here, so the module method runs once per call.
    return provideIVoipDuringCallDelegate(module, implProvider.get());
  }

  /**
   * Only way to build the factory, since the constructor is private.
   */
  public static CidNotificationDepsModule_ProvideIVoipDuringCallDelegateFactory create(CidNotificationDepsModule module,
      Provider<VoipDuringCallDelegate> implProvider) {
    return new CidNotificationDepsModule_ProvideIVoipDuringCallDelegateFactory(module, implProvider);
  }

  public static IVoipDuringCallDelegate provideIVoipDuringCallDelegate(CidNotificationDepsModule module,
      VoipDuringCallDelegate impl) {
    // The module's return value is wrapped in Preconditions.checkNotNull before being handed out.
    return Preconditions.checkNotNull(module.provideIVoipDuringCallDelegate(impl));
  }
}
