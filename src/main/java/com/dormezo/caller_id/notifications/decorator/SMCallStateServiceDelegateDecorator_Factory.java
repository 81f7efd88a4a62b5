/*
 * Creates SMCallStateServiceDelegateDecorator objects for Dagger from a Context, an
 * IceDuringCallServiceDelegate and an SbnPersonRepository. The create method captures the three
 * providers, and get resolves them on every call and passes the values to newInstance, which
 * constructs the decorator directly with them in that order.
 */
package com.dormezo.caller_id.notifications.decorator;

import android.content.Context;

import com.dormezo.services.IceDuringCallServiceDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.SbnPersonRepository;

public final class SMCallStateServiceDelegateDecorator_Factory implements Factory<SMCallStateServiceDelegateDecorator> {
  private final Provider<Context> contextProvider;
  private final Provider<IceDuringCallServiceDelegate> delegateProvider;
  private final Provider<SbnPersonRepository> sbnCacheProvider;

  private SMCallStateServiceDelegateDecorator_Factory(
      Provider<Context> contextProvider,
      Provider<IceDuringCallServiceDelegate> delegateProvider,
      Provider<SbnPersonRepository> sbnCacheProvider) {
    this.contextProvider = contextProvider;
    this.delegateProvider = delegateProvider;
    this.sbnCacheProvider = sbnCacheProvider;
  }

  @Override 
  public SMCallStateServiceDelegateDecorator get() {
    // Resolution happens per call and the result is not stored, so each get returns a distinct
    // decorator object.
    return newInstance(contextProvider.get(), delegateProvider.get(), sbnCacheProvider.get());
  }

  /**
   * The private constructor leaves this method as the only way to obtain the factory.
   */
  public static SMCallStateServiceDelegateDecorator_Factory create(Provider<Context> contextProvider,
      Provider<IceDuringCallServiceDelegate> delegateProvider,
      Provider<SbnPersonRepository> sbnCacheProvider) {
    return new SMCallStateServiceDelegateDecorator_Factory(contextProvider, delegateProvider, sbnCacheProvider);
  }

  /**
   * Usable without providers when the three values are already at hand.
   */
  public static SMCallStateServiceDelegateDecorator newInstance(Context context, IceDuringCallServiceDelegate delegate, SbnPersonRepository sbnCache) {
    return new SMCallStateServiceDelegateDecorator(context, delegate, sbnCache);
  }
}
