/*
 * Exposes an SMVoipCallStateManager through the ISMVoipCallEventTracker interface by passing it to
 * CidNotificationDepsModule.provideSMVoipCallEventTracker. The create method stores the module and
 * the manager provider. Each get call resolves the manager and returns the module's result, and a
 * null result raises a NullPointerException.
 */
package com.dormezo.caller_id.notifications.di;

import com.dormezo.caller_id.notifications.voip.ISMVoipCallEventTracker;
import com.dormezo.caller_id.notifications.voip.SMVoipCallStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CidNotificationDepsModule_ProvideSMVoipCallEventTrackerFactory implements Factory<ISMVoipCallEventTracker> {
  private final CidNotificationDepsModule module;
  /**
   * Supplies the concrete manager that the module maps to the tracker interface.
   */
  private final Provider<SMVoipCallStateManager> implProvider;

  private CidNotificationDepsModule_ProvideSMVoipCallEventTrackerFactory(CidNotificationDepsModule module,
      Provider<SMVoipCallStateManager> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override 
  public ISMVoipCallEventTracker get() {
    // The manager is resolved per call, and nothing is stored between calls.
    return provideSMVoipCallEventTracker(module, implProvider.get());
  }

  /**
   * The constructor is private, so factories are obtained only through this method.
   */
  public static CidNotificationDepsModule_ProvideSMVoipCallEventTrackerFactory create(CidNotificationDepsModule module,
      Provider<SMVoipCallStateManager> implProvider) {
    return new CidNotificationDepsModule_ProvideSMVoipCallEventTrackerFactory(module, implProvider);
  }

  public static ISMVoipCallEventTracker provideSMVoipCallEventTracker(CidNotificationDepsModule module,
      SMVoipCallStateManager impl) {
    // The module's result is wrapped in Preconditions.checkNotNull before being returned.
    return Preconditions.checkNotNull(module.provideSMVoipCallEventTracker(impl));
  }
}
