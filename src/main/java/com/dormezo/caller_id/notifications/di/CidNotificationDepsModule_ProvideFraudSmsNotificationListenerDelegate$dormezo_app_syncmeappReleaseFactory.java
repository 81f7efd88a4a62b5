/*
 * Binds IFraudSmsNotificationListenerDelegate to FraudSmsNotificationListenerDelegate by handing a
 * resolved implementation to a provide method on CidNotificationDepsModule. The create method
 * stores the module and the implementation provider. Each get call resolves the implementation,
 * asks the module for the interface value and returns it after a non-null check, so a null from
 * the module raises a NullPointerException.
 */
package com.dormezo.caller_id.notifications.di;

import com.dormezo.caller_id.sms.fraud_notification.FraudSmsNotificationListenerDelegate;
import com.dormezo.caller_id.sms.fraud_notification.IFraudSmsNotificationListenerDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CidNotificationDepsModule_ProvideFraudSmsNotificationListenerDelegate$dormezo_app_syncmeappReleaseFactory implements Factory<IFraudSmsNotificationListenerDelegate> {
  private final CidNotificationDepsModule module;
  /**
   * Supplies the concrete delegate that the module turns into the interface binding.
   */
  private final Provider<FraudSmsNotificationListenerDelegate> implProvider;

  private CidNotificationDepsModule_ProvideFraudSmsNotificationListenerDelegate$dormezo_app_syncmeappReleaseFactory(
      CidNotificationDepsModule module, Provider<FraudSmsNotificationListenerDelegate> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override 
  public IFraudSmsNotificationListenerDelegate get() {
    // The implementation is resolved on every call, and whatever the module returns for it is
    // passed back.
    return provideFraudSmsNotificationListenerDelegate$dormezo_app_syncmeappRelease(module, implProvider.get());
  }

  /**
   * The module object is held as is, with no provider, so every call uses the same module
   * instance.
   */
  public static CidNotificationDepsModule_ProvideFraudSmsNotificationListenerDelegate$dormezo_app_syncmeappReleaseFactory create(
      CidNotificationDepsModule module,
      Provider<FraudSmsNotificationListenerDelegate> implProvider) {
    return new CidNotificationDepsModule_ProvideFraudSmsNotificationListenerDelegate$dormezo_app_syncmeappReleaseFactory(module, implProvider);
  }

  /**
   * Forwards to the module method of exactly this name, suffix included. Renaming either one
   * breaks the call. The result passes through Preconditions.checkNotNull before reaching the caller.
   */
  public static IFraudSmsNotificationListenerDelegate provideFraudSmsNotificationListenerDelegate$dormezo_app_syncmeappRelease(
      CidNotificationDepsModule module, FraudSmsNotificationListenerDelegate impl) {
    return Preconditions.checkNotNull(module.provideFraudSmsNotificationListenerDelegate$dormezo_app_syncmeappRelease(impl));
  }
}
