/*
 * Supplies the ISmsFraudNotificationSuppressor binding by passing a
 * FraudSmsNotificationListenerDelegate to the module's provide method. create() stores the module
 * and the delegate provider. Each get() resolves the delegate at that moment and sends it through
 * the static helper, which rejects a null result from the module.
 */
package com.dormezo.caller_id.notifications.di;

import com.dormezo.caller_id.sms.fraud_notification.FraudSmsNotificationListenerDelegate;
import com.dormezo.caller_id.sms.fraud_notification.ISmsFraudNotificationSuppressor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CidNotificationDepsModule_ProvideSmsFraudNotificationSuppressor$dormezo_app_syncmeappReleaseFactory implements Factory<ISmsFraudNotificationSuppressor> {
  private final CidNotificationDepsModule module;

  /**
   * Resolved on every get() call, so the suppressor is built from whatever delegate this provider
   * hands out at that time.
   */
  private final Provider<FraudSmsNotificationListenerDelegate> implProvider;

  private CidNotificationDepsModule_ProvideSmsFraudNotificationSuppressor$dormezo_app_syncmeappReleaseFactory(
      CidNotificationDepsModule module,
      Provider<FraudSmsNotificationListenerDelegate> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public ISmsFraudNotificationSuppressor get() {
    return provideSmsFraudNotificationSuppressor$dormezo_app_syncmeappRelease(module, implProvider.get());
  }

  public static CidNotificationDepsModule_ProvideSmsFraudNotificationSuppressor$dormezo_app_syncmeappReleaseFactory create(
      CidNotificationDepsModule module,
      Provider<FraudSmsNotificationListenerDelegate> implProvider) {
    return new CidNotificationDepsModule_ProvideSmsFraudNotificationSuppressor$dormezo_app_syncmeappReleaseFactory(module, implProvider);
  }

  public static ISmsFraudNotificationSuppressor provideSmsFraudNotificationSuppressor$dormezo_app_syncmeappRelease(
      CidNotificationDepsModule instance, FraudSmsNotificationListenerDelegate impl) {
    // Preconditions.checkNotNull throws if the module returns null, so get() never hands a null
    // suppressor to its caller.
    return Preconditions.checkNotNull(instance.provideSmsFraudNotificationSuppressor$dormezo_app_syncmeappRelease(impl));
  }
}
