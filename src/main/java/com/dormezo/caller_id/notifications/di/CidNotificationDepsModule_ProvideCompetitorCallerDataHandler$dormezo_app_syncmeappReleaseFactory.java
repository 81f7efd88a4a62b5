/*
 * Exposes a CompetitorCallerDataHandlerImpl as the ICompetitorCallerDataHandler interface by
 * delegating to a method on a CidNotificationDepsModule instance. The create method pairs the
 * module with a provider of the implementation. On each get call, the implementation is resolved
 * and passed through the module's provide method, and a null result is rejected.
 */
package com.dormezo.caller_id.notifications.di;

import com.dormezo.caller_id.notifications.CompetitorCallerDataHandlerImpl;
import com.dormezo.caller_id.notifications.ICompetitorCallerDataHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CidNotificationDepsModule_ProvideCompetitorCallerDataHandler$dormezo_app_syncmeappReleaseFactory implements Factory<ICompetitorCallerDataHandler> {
  /**
   * The module instance supplied to create and used on every call, so its provide method decides
   * what is bound to the interface.
   */
  private final CidNotificationDepsModule module;
  private final Provider<CompetitorCallerDataHandlerImpl> implProvider;

  private CidNotificationDepsModule_ProvideCompetitorCallerDataHandler$dormezo_app_syncmeappReleaseFactory(
      CidNotificationDepsModule module, Provider<CompetitorCallerDataHandlerImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override 
  public ICompetitorCallerDataHandler get() {
    // The implementation provider is queried once per call, and its value goes straight to the
    // module.
    return provideCompetitorCallerDataHandler$dormezo_app_syncmeappRelease(module, implProvider.get());
  }

  /**
   * The module is taken directly rather than through a Provider, so the same module object serves
   * every get call.
   */
  public static CidNotificationDepsModule_ProvideCompetitorCallerDataHandler$dormezo_app_syncmeappReleaseFactory create(
      CidNotificationDepsModule module,
      Provider<CompetitorCallerDataHandlerImpl> implProvider) {
    return new CidNotificationDepsModule_ProvideCompetitorCallerDataHandler$dormezo_app_syncmeappReleaseFactory(module, implProvider);
  }

  /**
   * The $dormezo_app_syncmeappRelease suffix is part of the module method's name. Renaming either
   * side breaks this forwarding call. The module's result passes through Preconditions.checkNotNull
   * before being returned.
   */
  public static ICompetitorCallerDataHandler provideCompetitorCallerDataHandler$dormezo_app_syncmeappRelease(
      CidNotificationDepsModule module, CompetitorCallerDataHandlerImpl impl) {
    return Preconditions.checkNotNull(module.provideCompetitorCallerDataHandler$dormezo_app_syncmeappRelease(impl));
  }
}
