package com.dormezo.caller_id.sms;

import android.content.Context;

import unnamed.AfterSmsHandler;
import unnamed.BindingProvider;
import unnamed.ProviderFactory2;

public final class SMSChannelResolver_Factory implements ProviderFactory2<SMSChannelResolver> {
  private final BindingProvider<Context> contextProvider;
  private final BindingProvider<SMSCallerIdManager> smsCallerIdManagerProvider;
  private final BindingProvider<AfterSmsHandler> afterSmsControllerProvider;

  private SMSChannelResolver_Factory(BindingProvider<Context> contextProvider, BindingProvider<SMSCallerIdManager> smsCallerIdManagerProvider, BindingProvider<AfterSmsHandler> afterSmsControllerProvider) {
    this.contextProvider = contextProvider;
    this.smsCallerIdManagerProvider = smsCallerIdManagerProvider;
    this.afterSmsControllerProvider = afterSmsControllerProvider;
  }

  @Override 
  public SMSChannelResolver get() {
    // The two providers are passed on unresolved, unlike the context. Resolving the manager here
    // would construct it, which would resolve this resolver again and recurse. Deferring lets the
    // resolver fetch them later.
    return newInstance(contextProvider.get(), smsCallerIdManagerProvider, afterSmsControllerProvider);
  }

  public static SMSChannelResolver_Factory create(BindingProvider<Context> contextProvider, BindingProvider<SMSCallerIdManager> smsCallerIdManagerProvider, BindingProvider<AfterSmsHandler> afterSmsControllerProvider) {
    return new SMSChannelResolver_Factory(contextProvider, smsCallerIdManagerProvider, afterSmsControllerProvider);
  }

  /**
   * The parameters are javax.inject.Provider, so BindingProvider must be assignable to it for get
   * to compile.
   */
  public static SMSChannelResolver newInstance(Context context, javax.inject.Provider<SMSCallerIdManager> smsCallerIdManagerProvider, javax.inject.Provider<AfterSmsHandler> afterSmsControllerProvider) {
    return new SMSChannelResolver(context, smsCallerIdManagerProvider, afterSmsControllerProvider);
  }
}
