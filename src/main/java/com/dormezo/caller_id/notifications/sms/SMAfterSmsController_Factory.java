/*
 * Builds SMAfterSmsController from a Context, a NumberBlockChecker2 provider, an
 * SbnPersonRepository and an SMSChannelResolver. create() keeps four providers. Each get()
 * resolves three of them immediately but passes the checker provider itself, so the controller
 * decides when and how often to obtain the checker. newInstance lets a caller build the controller
 * directly from values it already holds.
 */
package com.dormezo.caller_id.notifications.sms;

import android.content.Context;

import com.dormezo.caller_id.sms.SMSChannelResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.NumberBlockChecker2;
import unnamed.SbnPersonRepository;

public final class SMAfterSmsController_Factory implements Factory<SMAfterSmsController> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the NumberBlockChecker2 that the controller receives as a provider rather than as a
   * resolved value.
   */
  private final Provider<NumberBlockChecker2> afterSmsSettingsProvider;

  private final Provider<SbnPersonRepository> sbnCacheProvider;

  private final Provider<SMSChannelResolver> smsChannelResolverProvider;

  private SMAfterSmsController_Factory(Provider<Context> contextProvider,
      Provider<NumberBlockChecker2> afterSmsSettingsProvider,
      Provider<SbnPersonRepository> sbnCacheProvider,
      Provider<SMSChannelResolver> smsChannelResolverProvider) {
    this.contextProvider = contextProvider;
    this.afterSmsSettingsProvider = afterSmsSettingsProvider;
    this.sbnCacheProvider = sbnCacheProvider;
    this.smsChannelResolverProvider = smsChannelResolverProvider;
  }

  @Override
  public SMAfterSmsController get() {
    // Context, repository and resolver are fetched at this point. The checker provider is
    // forwarded as is, so no NumberBlockChecker2 is created while the controller is being built.
    return newInstance(contextProvider.get(), afterSmsSettingsProvider, sbnCacheProvider.get(), smsChannelResolverProvider.get());
  }

  public static SMAfterSmsController_Factory create(Provider<Context> contextProvider,
      Provider<NumberBlockChecker2> afterSmsSettingsProvider,
      Provider<SbnPersonRepository> sbnCacheProvider,
      Provider<SMSChannelResolver> smsChannelResolverProvider) {
    return new SMAfterSmsController_Factory(contextProvider, afterSmsSettingsProvider, sbnCacheProvider, smsChannelResolverProvider);
  }

  /**
   * Expects a javax.inject.Provider for the checker, which get() passes on unresolved.
   */
  public static SMAfterSmsController newInstance(Context context,
      Provider<NumberBlockChecker2> afterSmsSettingsProvider, SbnPersonRepository sbnCache,
      SMSChannelResolver smsChannelResolver) {
    return new SMAfterSmsController(context, afterSmsSettingsProvider, sbnCache, smsChannelResolver);
  }
}
