/*
 * Supplies SMVoipCallStateManager instances through Dagger's Factory interface from two providers,
 * one for an SbnPersonCache and one for an IVoipDuringCallDelegateFactory. create only stores the
 * providers, and nothing is resolved until get runs. get takes one value from each provider and
 * passes both to newInstance. newInstance can also be called directly when both dependencies are
 * already in hand.
 */
package com.dormezo.caller_id.notifications.voip;

import com.dormezo.caller_id.notifications.voip.ice.delegate.IVoipDuringCallDelegateFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.SbnPersonCache;

public final class SMVoipCallStateManager_Factory implements Factory<SMVoipCallStateManager> {
  private final Provider<SbnPersonCache> voipSbnCacheProvider;
  private final Provider<IVoipDuringCallDelegateFactory> voipDuringCallDelegateFactoryProvider;

  private SMVoipCallStateManager_Factory(Provider<SbnPersonCache> voipSbnCacheProvider, Provider<IVoipDuringCallDelegateFactory> voipDuringCallDelegateFactoryProvider) {
    this.voipSbnCacheProvider = voipSbnCacheProvider;
    this.voipDuringCallDelegateFactoryProvider = voipDuringCallDelegateFactoryProvider;
  }

  /**
   * Each call asks both providers again and builds a new manager, so whether instances are shared
   * depends on how the providers themselves are scoped.
   */
  @Override 
  public SMVoipCallStateManager get() {
    return newInstance(voipSbnCacheProvider.get(), voipDuringCallDelegateFactoryProvider.get());
  }

  public static SMVoipCallStateManager_Factory create(Provider<SbnPersonCache> voipSbnCacheProvider, Provider<IVoipDuringCallDelegateFactory> voipDuringCallDelegateFactoryProvider) {
    return new SMVoipCallStateManager_Factory(voipSbnCacheProvider, voipDuringCallDelegateFactoryProvider);
  }

  public static SMVoipCallStateManager newInstance(SbnPersonCache voipSbnCache, IVoipDuringCallDelegateFactory voipDuringCallDelegateFactory) {
    return new SMVoipCallStateManager(voipSbnCache, voipDuringCallDelegateFactory);
  }
}
