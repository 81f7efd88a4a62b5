/*
 * Supplies SMCallStateManagerDecorator instances through Dagger's Factory interface. The three
 * providers (Context, IceDuringCallServiceDelegate, SbnPersonRepository) are captured by create,
 * resolved in that order on each get call, and passed to newInstance, which invokes the
 * decorator's constructor with them unchanged.
 */
package com.dormezo.caller_id.notifications.decorator;

import android.content.Context;

import com.dormezo.services.IceDuringCallServiceDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.SbnPersonRepository;

public final class SMCallStateManagerDecorator_Factory implements Factory<SMCallStateManagerDecorator> {
  private final Provider<Context> contextProvider;
  private final Provider<IceDuringCallServiceDelegate> delegateProvider;
  /**
   * Its resolved SbnPersonRepository becomes the decorator's third constructor argument, sbnCache.
   */
  private final Provider<SbnPersonRepository> sbnCacheProvider;

  private SMCallStateManagerDecorator_Factory(
      Provider<Context> contextProvider,
      Provider<IceDuringCallServiceDelegate> delegateProvider,
      Provider<SbnPersonRepository> sbnCacheProvider) {
    this.contextProvider = contextProvider;
    this.delegateProvider = delegateProvider;
    this.sbnCacheProvider = sbnCacheProvider;
  }

  @Override 
  public SMCallStateManagerDecorator get() {
    // No instance is kept here, so every call yields a newly constructed decorator.
    return newInstance(contextProvider.get(), delegateProvider.get(), sbnCacheProvider.get());
  }

  public static SMCallStateManagerDecorator_Factory create(
      Provider<Context> contextProvider,
      Provider<IceDuringCallServiceDelegate> delegateProvider,
      Provider<SbnPersonRepository> sbnCacheProvider) {
    return new SMCallStateManagerDecorator_Factory(contextProvider, delegateProvider, sbnCacheProvider);
  }

  /**
   * Plain constructor call with the arguments in the same order as get resolves them.
   */
  public static SMCallStateManagerDecorator newInstance(Context context, IceDuringCallServiceDelegate delegate, SbnPersonRepository sbnCache) {
    return new SMCallStateManagerDecorator(context, delegate, sbnCache);
  }
}
