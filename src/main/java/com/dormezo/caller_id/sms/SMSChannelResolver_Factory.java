/*
 * Supplies SMSChannelResolver instances for Dagger. Only the Context is resolved in get. The
 * SMSCallerIdManager and AfterSmsHandler providers are handed over unresolved, so the resolver
 * decides when, or whether, to obtain those objects.
 */
package com.dormezo.caller_id.sms;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.AfterSmsHandler;

public final class SMSChannelResolver_Factory implements Factory<SMSChannelResolver> {
  private final Provider<Context> contextProvider;
  /**
   * Kept as a Provider because SMSCallerIdManager_Factory needs an SMSChannelResolver to build a
   * manager. If the manager were resolved here, building a manager and building a resolver would
   * each require the other first.
   */
  private final Provider<SMSCallerIdManager> smsCallerIdManagerProvider;
  private final Provider<AfterSmsHandler> afterSmsControllerProvider;

  private SMSChannelResolver_Factory(Provider<Context> contextProvider, Provider<SMSCallerIdManager> smsCallerIdManagerProvider, Provider<AfterSmsHandler> afterSmsControllerProvider) {
    this.contextProvider = contextProvider;
    this.smsCallerIdManagerProvider = smsCallerIdManagerProvider;
    this.afterSmsControllerProvider = afterSmsControllerProvider;
  }

  @Override 
  public SMSChannelResolver get() {
    return newInstance(contextProvider.get(), smsCallerIdManagerProvider, afterSmsControllerProvider);
  }

  public static SMSChannelResolver_Factory create(Provider<Context> contextProvider, Provider<SMSCallerIdManager> smsCallerIdManagerProvider, Provider<AfterSmsHandler> afterSmsControllerProvider) {
    return new SMSChannelResolver_Factory(contextProvider, smsCallerIdManagerProvider, afterSmsControllerProvider);
  }

  /**
   * Takes providers, not instances, so a caller that uses this directly must wrap the manager and
   * the handler in providers itself.
   */
  public static SMSChannelResolver newInstance(Context context, javax.inject.Provider<SMSCallerIdManager> smsCallerIdManagerProvider, javax.inject.Provider<AfterSmsHandler> afterSmsControllerProvider) {
    return new SMSChannelResolver(context, smsCallerIdManagerProvider, afterSmsControllerProvider);
  }
}
