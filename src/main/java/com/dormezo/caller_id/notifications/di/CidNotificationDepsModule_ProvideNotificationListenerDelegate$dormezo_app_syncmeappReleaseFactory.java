/*
 * Combines three notification listener delegates into one INotificationListenerDelegate: a
 * caller-id delegate, an SM caller-id delegate and a fraud SMS delegate. The create method stores
 * the CidNotificationDepsModule and a provider for each delegate. On every get call, the three
 * providers are resolved in the order cid, SM caller-id, fraud SMS, and the values are passed to
 * the module's provide method. Its result is returned only if it is non-null, otherwise a
 * NullPointerException is thrown. How the three delegates are combined is decided by the module
 * method, not by this class.
 */
package com.dormezo.caller_id.notifications.di;

import com.dormezo.caller_id.notifications.ICidNotificationListenerDelegate;
import com.dormezo.caller_id.notifications.INotificationListenerDelegate;
import com.dormezo.caller_id.notifications.decorator.ISMCallerIdNotificationListenerDelegate;
import com.dormezo.caller_id.sms.fraud_notification.IFraudSmsNotificationListenerDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CidNotificationDepsModule_ProvideNotificationListenerDelegate$dormezo_app_syncmeappReleaseFactory implements Factory<INotificationListenerDelegate> {
  /**
   * Module instance whose provide method builds the combined delegate on each call.
   */
  private final CidNotificationDepsModule module;
  /**
   * Resolved first on each get and passed as the module method's first argument.
   */
  private final Provider<ICidNotificationListenerDelegate> cidDelegateProvider;
  /**
   * Resolved second and passed as the second argument.
   */
  private final Provider<ISMCallerIdNotificationListenerDelegate> smCallerIdDelegateProvider;
  /**
   * Resolved third and passed last.
   */
  private final Provider<IFraudSmsNotificationListenerDelegate> fraudSmsDelegateProvider;

  private CidNotificationDepsModule_ProvideNotificationListenerDelegate$dormezo_app_syncmeappReleaseFactory(
      CidNotificationDepsModule module, Provider<ICidNotificationListenerDelegate> cidDelegateProvider,
      Provider<ISMCallerIdNotificationListenerDelegate> smCallerIdDelegateProvider,
      Provider<IFraudSmsNotificationListenerDelegate> fraudSmsDelegateProvider) {
    this.module = module;
    this.cidDelegateProvider = cidDelegateProvider;
    this.smCallerIdDelegateProvider = smCallerIdDelegateProvider;
    this.fraudSmsDelegateProvider = fraudSmsDelegateProvider;
  }

  @Override 
  public INotificationListenerDelegate get() {
    // All three delegate providers are queried on every call, and the module method runs again
    // each time, so this class adds no caching.
    return provideNotificationListenerDelegate$dormezo_app_syncmeappRelease(module, cidDelegateProvider.get(), smCallerIdDelegateProvider.get(), fraudSmsDelegateProvider.get());
  }

  /**
   * The argument order here fixes the field assignment, which get relies on when it resolves the
   * delegates.
   */
  public static CidNotificationDepsModule_ProvideNotificationListenerDelegate$dormezo_app_syncmeappReleaseFactory create(
      CidNotificationDepsModule module,
      Provider<ICidNotificationListenerDelegate> cidDelegateProvider,
      Provider<ISMCallerIdNotificationListenerDelegate> smCallerIdDelegateProvider,
      Provider<IFraudSmsNotificationListenerDelegate> fraudSmsDelegateProvider) {
    return new CidNotificationDepsModule_ProvideNotificationListenerDelegate$dormezo_app_syncmeappReleaseFactory(module, cidDelegateProvider, smCallerIdDelegateProvider, fraudSmsDelegateProvider);
  }

  /**
   * The parameter order (cid, SM caller-id, fraud SMS) is passed unchanged to the module method of
   * the same name, $dormezo_app_syncmeappRelease suffix included. Changing the order on one side
   * only fails to compile, because the three interface types differ. The module result goes
   * through Preconditions.checkNotNull.
   */
  public static INotificationListenerDelegate provideNotificationListenerDelegate$dormezo_app_syncmeappRelease(
      CidNotificationDepsModule module, ICidNotificationListenerDelegate cidDelegate,
      ISMCallerIdNotificationListenerDelegate smCallerIdDelegate, IFraudSmsNotificationListenerDelegate fraudSmsDelegate) {
    return Preconditions.checkNotNull(module.provideNotificationListenerDelegate$dormezo_app_syncmeappRelease(cidDelegate, smCallerIdDelegate, fraudSmsDelegate));
  }
}
