/*
 * Provides SMSCallerIdManager instances for Dagger from providers of a Context, an
 * SbnPersonRepository and an SMSChannelResolver. Unlike SMSChannelResolver_Factory, get resolves
 * all of its dependencies right away, including the channel resolver. That works because the
 * resolver factory receives this manager only as a Provider and does not build a manager itself.
 */
package com.dormezo.caller_id.sms;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.SbnPersonRepository;

public final class SMSCallerIdManager_Factory implements Factory<SMSCallerIdManager> {
  private final Provider<Context> contextProvider;
  private final Provider<SbnPersonRepository> sbnCacheProvider;
  private final Provider<SMSChannelResolver> smsChannelResolverProvider;

  private SMSCallerIdManager_Factory(Provider<Context> contextProvider, Provider<SbnPersonRepository> sbnCacheProvider, Provider<SMSChannelResolver> smsChannelResolverProvider) {
    this.contextProvider = contextProvider;
    this.sbnCacheProvider = sbnCacheProvider;
    this.smsChannelResolverProvider = smsChannelResolverProvider;
  }

  /**
   * Calling smsChannelResolverProvider.get here builds a resolver, and the resolver factory passes
   * the manager provider along without calling it, so this call does not loop back into building a
   * manager.
   */
  @Override 
  public SMSCallerIdManager get() {
    return newInstance(contextProvider.get(), sbnCacheProvider.get(), smsChannelResolverProvider.get());
  }

  public static SMSCallerIdManager_Factory create(Provider<Context> contextProvider, Provider<SbnPersonRepository> sbnCacheProvider, Provider<SMSChannelResolver> smsChannelResolverProvider) {
    return new SMSCallerIdManager_Factory(contextProvider, sbnCacheProvider, smsChannelResolverProvider);
  }

  public static SMSCallerIdManager newInstance(Context context, SbnPersonRepository sbnCache, SMSChannelResolver smsChannelResolver) {
    return new SMSCallerIdManager(context, sbnCache, smsChannelResolver);
  }
}
